javascript:(function () {
	window.appInfo = {packageName: "NAME_PACKAGE", version: "NAME_VERSION", sid: "NAME_SID", deviceId: "NAME_DEVICEID"};
	var imgs = document.getElementsByTagName("img");
	for (var i = 0; i < imgs.length; i++) {
		imgs[i].onclick = function () { window.android.openImage(this.src); };
	}
	var videos = document.getElementsByTagName("video");
	for (var j = 0; j < videos.length; j++) {
		videos[j].onclick = function () { window.android.openVedio(this.currentSrc || this.src); };
	}
})();
