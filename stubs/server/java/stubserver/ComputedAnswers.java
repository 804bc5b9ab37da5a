/*
 * Part of the backend stand-in (stubs/server): the answers that follow what the app sent instead
 * of being a fixed data file. Each takes its shape from the data file that would answer the path
 * (or from the stand-in's article lists) and fills in what the request asks: the car cost for the
 * price sent, the detail of the article asked for, the comment just posted, the favourite
 * articles, and "already signed" once the app has signed in.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/** The stand-in's answers computed from the request (see stubs/server/README.md). */
final class ComputedAnswers {

    /** The data files (by name start) whose result lists (or result) hold the stand-in's articles. */
    private static final String[] ARTICLE_LISTS = {"daogou_article_list", "daogou_behaviour_recommend",
            "v2_article_list", "v4_search_list", "daogou_ad_Popup"};

    private ComputedAnswers() {
    }

    /**
     * The answer to the request for the data file name, computed from its parameters and the data
     * file that would answer it (path: the request's path); null where that file answers as it is.
     */
    static String answer(String name, String path, File file, Map<String, String> params)
            throws IOException {
        switch (name) {
            case "m_spider_carCalculator.json":
                return carCost(read(file), params.get("price"));
            case "daogou_article_info.json":
            case "v3_article_info.json":
                // an article with a detail file of its own (NAME@id=ID.json) answers from it
                return file.getName().equals(name) ? articleDetail(read(file), params.get("id")) : null;
            case "v4_article_getArticleByIds.json":
                return articlesByIds(params.get("ids"));
            case "daogou_comment_create.json":
            case "v3_comment_create2_3_0.json":
                return newComment(read(file), params, StubServer.requests(path).size());
            case "v2_comment_create.json":
            case "v3_comment_create2_2_1.json":
            case "v3_commentActivity_create.json":
                // the older versions' comment posts answer in the same shape
                return newComment(read(new File(StubServer.dataDir(), "v3_comment_create2_3_0.json")),
                        params, StubServer.requests(path).size());
            case "v2_points_issign.json":
                // the answer the app reads as "already signed today" once it has signed in
                boolean signed = !StubServer.requests("/points/signin").isEmpty();
                return signed ? read(new File(StubServer.dataDir(), "v2_points_issign@signed.json")).toJSONString()
                        : null;
            default:
                return null;
        }
    }

    /**
     * The costs of a car at the price sent: the data file's fixed fees and tables, with the
     * purchase tax (price / 1.17 * 10%) and the insurance lines that go with the price, at the
     * usual published rates for a family car: vehicle damage 459 + 1.088% of the price, theft
     * 0.5%, glass (domestic) 0.15%, self-ignition 0.15%, and no-deductible 20% of the lines it
     * covers (vehicle damage and third party). The totals are the sums.
     */
    private static String carCost(JSONObject envelope, String priceSent) {
        double price;
        try {
            price = Double.parseDouble(priceSent);
        } catch (NumberFormatException | NullPointerException e) {
            return error("请输入正确的车价");
        }
        JSONObject result = envelope.getJSONObject("result");
        JSONObject must = result.getJSONObject("mustOption");
        JSONObject insurance = result.getJSONObject("insuranceOption");
        long carLoss = Math.round(459 + price * 0.01088);
        long glass = Math.round(price * 0.0015);
        long combustion = Math.round(price * 0.0015);
        must.getJSONObject("buyTax").put("price", money(price / 1.17 * 0.1));
        insurance.getJSONObject("carLoss").put("price", money(carLoss));
        insurance.getJSONObject("pilfer").put("price", money(price * 0.005));
        insurance.getJSONObject("glass").put("price", money(glass));
        insurance.getJSONObject("combustion").put("price", money(combustion));

        JSONObject third = insurance.getJSONObject("third");
        long thirdPrice = Long.parseLong(third.getString("price"));
        String franchise = money(0.2 * (carLoss + thirdPrice));
        insurance.getJSONObject("franchise").put("price", franchise);
        // the no-deductible price for each third-party amount, and for the vehicle damage line
        JSONObject thirdLinks = JSON.parseObject(third.getString("relevance"), Feature.OrderedField);
        JSONObject franchiseByAmount = thirdLinks.getJSONObject("franchise");
        JSONObject thirdByAmount = JSON.parseObject(third.getString("option"), Feature.OrderedField);
        for (String amount : franchiseByAmount.keySet()) {
            franchiseByAmount.put(amount, money(0.2 * (carLoss + thirdByAmount.getLongValue(amount))));
        }
        third.put("relevance", thirdLinks.toJSONString());
        JSONObject carLossLinks = new JSONObject(true);
        carLossLinks.put("franchise", oneValue("基本险", franchise));
        carLossLinks.put("glass", oneValue("基本险", money(glass)));
        carLossLinks.put("combustion", oneValue("基本险", money(combustion)));
        insurance.getJSONObject("carLoss").put("relevance", carLossLinks.toJSONString());

        long mustMoney = sumOfPrices(must);
        long insuranceMoney = sumOfPrices(insurance);
        result.put("carPrice", money(price));
        result.put("mustMoney", money(mustMoney));
        result.put("insuranceMoney", money(insuranceMoney));
        result.put("totalPrice", money(Math.round(price) + mustMoney + insuranceMoney));
        return envelope.toJSONString();
    }

    private static JSONObject oneValue(String key, String value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static long sumOfPrices(JSONObject lines) {
        long sum = 0;
        for (String key : lines.keySet()) {
            sum += Long.parseLong(lines.getJSONObject(key).getString("price"));
        }
        return sum;
    }

    private static String money(double yuan) {
        return String.valueOf(Math.round(yuan));
    }

    /**
     * The detail of the article id from its row in the stand-in's lists, in the shape of the data
     * file's article: the row's values for the fields both have, the file's other text fields with
     * its own id and title changed to the row's, no pictures or video, and a body of the row's
     * title, author and date (those it has). The file's own article answers as it is; an id no list holds, an
     * error.
     */
    private static String articleDetail(JSONObject envelope, String id) throws IOException {
        JSONObject detail = envelope.getJSONObject("result");
        String ownId = detail.getString("id");
        if (ownId.equals(id)) {
            return null;
        }
        JSONObject row = id == null ? null : article(id);
        if (row == null) {
            return error("文章不存在");
        }
        String ownTitle = detail.containsKey("title") ? detail.getString("title") : detail.getString("share_title");
        String title = row.getString("title");
        for (Map.Entry<String, Object> field : detail.entrySet()) {
            if (row.containsKey(field.getKey())) {
                field.setValue(row.get(field.getKey()));
            } else if (field.getValue() instanceof String) {
                field.setValue(((String) field.getValue()).replace(ownId, id).replace(ownTitle, title));
            }
        }
        detail.put("img", "");
        detail.put("video", "");
        String meta = row.containsKey("authorName") ? row.getString("authorName") : "";
        if (row.containsKey("instime")) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            meta = (meta + " " + day.format(new Date(row.getLongValue("instime") * 1000))).trim();
        }
        detail.put("body", "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p class=\"meta\">" + meta + "</p></body></html>");
        return envelope.toJSONString();
    }

    /** The articles of the ids sent (comma-separated, empty ones skipped) that the lists hold, in that order. */
    private static String articlesByIds(String ids) throws IOException {
        JSONArray rows = new JSONArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JSONObject row = id.isEmpty() ? null : article(id);
            if (row != null) {
                rows.add(row);
            }
        }
        return success(rows);
    }

    /** The first row with that id in the article lists' data files (in name order), or null. */
    private static JSONObject article(String id) throws IOException {
        File[] files = StubServer.dataDir().listFiles();
        Arrays.sort(files);
        for (File f : files) {
            for (String list : ARTICLE_LISTS) {
                if (f.getName().startsWith(list)) {
                    Object result = read(f).get("result");
                    for (Object row : result instanceof JSONArray ? (JSONArray) result : Arrays.asList(result)) {
                        if (row instanceof JSONObject && id.equals(((JSONObject) row).getString("id"))) {
                            return (JSONObject) row;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The comment just posted, in the data file's shape: the content, article or post id (aid),
     * reply parent (pid) and type that were sent, and an id of its own (the file's id plus the
     * number of comments posted before to the same path).
     */
    private static String newComment(JSONObject envelope, Map<String, String> params, int postedBefore) {
        JSONObject comment = envelope.getJSONObject("result");
        comment.put("id", String.valueOf(comment.getLongValue("id") + postedBefore));
        for (String key : new String[]{"content", "aid", "pid", "type"}) {
            if (params.containsKey(key)) {
                comment.put(key, params.get(key));
            }
        }
        return envelope.toJSONString();
    }

    private static String success(Object result) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", 0);
        envelope.put("message", "");
        envelope.put("result", result);
        return envelope.toJSONString();
    }

    private static String error(String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", 1);
        envelope.put("message", message);
        return envelope.toJSONString();
    }

    private static JSONObject read(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
    }
}
