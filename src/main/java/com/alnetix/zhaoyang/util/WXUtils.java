/*
 * Shares a web link or a local image to WeChat with the WeChat open SDK, running the work in a
 * SimpleAsyncTask's onRunning, which go() starts. Both public methods follow the same path: create
 * an IWXAPI for G.WX_APPKEY, call registerApp, build a WXMediaMessage, wrap it in a
 * SendMessageToWX.Req and call sendReq. The PlatformActionListener gets onComplete(null, 0, null)
 * only when sendReq returns true. A failed registration or send is only printed, and the caller is
 * not told.
 */
package com.alnetix.zhaoyang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.PlatformActionListener;

import com.alnetix.zhaoyang.G;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.base.SimpleAsyncTask;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXUtils {
    /**
     * Sends titleUrl as a webpage card headed by title, with a fixed description and a thumbnail.
     * The text argument is never read.
     */
    public static void shareNewsToWX(final String imageUrl,final String title,final String titleUrl,String text,final PlatformActionListener callback,final boolean toFrieds){
        new SimpleAsyncTask(){
            @Override
            protected void onRunning() {
                final String APPID_WX = G.WX_APPKEY;
                IWXAPI api = WXAPIFactory.createWXAPI(SB.context,APPID_WX);
                boolean res = api.registerApp(APPID_WX);
                if(res){
                    WXAppExtendObject appObj = new WXAppExtendObject();
                    WXWebpageObject webpageObj = new WXWebpageObject();
                    webpageObj.webpageUrl = titleUrl;
                    WXImageObject imgObj = new WXImageObject();
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = webpageObj;
                    msg.description = "进入汽车导购查看详情";
                    msg.title = title;
                    try {
                        // The thumbnail is read from the on-disk cache entry for imageUrl, so it
                        // can only appear if that image was cached before. Any exception here is
                        // printed and the share goes ahead.
                        Bitmap thumb = BitmapFactory.decodeFile(ImageUtils.getLocalCachePath(imageUrl));
                        msg.setThumbImage(thumb);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // toFrieds picks the destination: true sends to WXSceneSession, false to
                    // WXSceneTimeline.
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The request is tagged with the current time in milliseconds as a string, so
                    // two shares in the same millisecond carry the same tag.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    //场景
                    req.scene = toFrieds
                            ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                    boolean res2 = api.sendReq(req);
                    if(res2){
                        System.out.println("分享：微信发送成功");
                        callback.onComplete(null,0,null);
                    }else{
                        System.out.println("分享：微信发送失败");
                    }

                }else{
                    System.out.println("分享：微信注册失败");
                }
            }
        }.go();

    }

    /**
     * Shares a full image with a half-size thumbnail. Unlike shareNewsToWX, imageUrl is read
     * directly as a local file path, and title is never read.
     */
    public static void shareImageToWX(final String imageUrl,final String title,final PlatformActionListener callback,final boolean toFrieds){
        new SimpleAsyncTask(){
            @Override
            protected void onRunning() {
                final String APPID_WX = G.WX_APPKEY;
                IWXAPI api = WXAPIFactory.createWXAPI(SB.context,APPID_WX,false);
                boolean res = api.registerApp(APPID_WX);
                if(res){
                    System.out.println("微信：分享图片1--"+imageUrl);
                    Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
                    // decodeFile returns null for a missing or undecodable file. The task then
                    // returns before sending anything, and the callback is not called.
                    if(bmp == null){
                        System.out.println("分享：微信发送失败");
                        return;
                    }
                    System.out.println("微信：分享图片2--"+imageUrl);
                    WXImageObject imgObj = new WXImageObject(bmp);
                    System.out.println("微信：分享图片3--"+imageUrl);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    System.out.println("微信：分享图片4--"+imageUrl);
                    // Each side is halved with filtering, so an 800x600 image gives a 400x300
                    // thumbnail. The full bitmap is recycled only after the WXImageObject and the
                    // scaled copy exist.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/2, bmp.getHeight()/2, true);
                    System.out.println("微信：分享图片4.5--"+imageUrl);
                    bmp.recycle();
                    System.out.println("微信：分享图片5--"+imageUrl);
                    msg.thumbData = bmpToByteArray(thumbBmp);
                    System.out.println("微信：分享图片6--"+imageUrl);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    //场景
                    req.scene = toFrieds
                            ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                    boolean res2 = api.sendReq(req);
                    if(res2){
                        System.out.println("分享：微信发送成功");
                        callback.onComplete(null,0,null);
                    }else{
                        System.out.println("分享：微信发送失败");
                    }

                }else{
                    System.out.println("分享：微信注册失败");
                }
            }
        }.go();

    }


    /**
     * Encodes the bitmap as PNG into a new byte array. PNG is lossless, so the quality value 100
     * has no effect. An error on close is only printed, because the bytes were already copied out.
     */
    private static byte[]bmpToByteArray(Bitmap bmp){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG,100,output);
        byte[] result = output.toByteArray();
        try{
            output.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
