/*
 * Builds the parameters of one request. Plain fields go into the map itself. Fields covered by the
 * signature are collected in signHashMap, and a sign method copies them into the map together with
 * a sign entry. A separate JSON body, contentJson, is DES-encrypted into the message entry by the
 * build methods. All values must be in place before toJson is first called, because toJson caches
 * its text.
 */
package net.jalvovia;

import android.text.TextUtils;

import com.talvatia.pay.sdk.FUPayManager;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.utils.Convert;
import com.talvatia.pay.utils.DesUtils;
import com.talvatia.pay.utils.LogUtils;
import com.talvatia.pay.utils.MacEcbUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParams extends LinkedHashMap<String, Object> {

    public static final String TAG_NAME = "HttpParams";

    /**
     * 请求的具体数据
     */
    private String json;

    /**
     * 本次个请求的标识
     */
    public String tag = System.currentTimeMillis() + "";

    /**
     * 是否显示dialog,默认显示
     */
    public boolean showDialog = true;

    /**
     * 是否使用签名
     */
    public boolean enableSign = true;

    /**
     * 是否为离线请求
     */
    public boolean offlineRequest = false;

    /**
     * 存放签名数据
     */
    public HashMap<String, String> signHashMap = new HashMap<>();
    /**
     * Being a LinkedHashMap, this keeps the order in which sign values were added; addSignParam
     * and addSignParams fill it along with signHashMap.
     */
    public HashMap<String, String> signTpayHashMap = new LinkedHashMap<>();

    /**
     * Only signMd5 merges these into signHashMap; signMac ignores them.
     */
    public HashMap<String, String> tempSignHashMap = new HashMap<>();

    public PlatformType platformType = PlatformType.ALL;

    public EncryptType encryptType = EncryptType.NONE;

    public List<DataStoreFiles> httpFiles;

    public HttpParams setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
        return this;
    }

    public HttpParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * MAC 签名
     *
     * @param key 签名密钥
     */
    public void signMac(String key) {
        // Returns without a sign when the key is null or nothing is marked for signing.
        if (key == null || signHashMap.size() < 1)
            return;
        int size = signHashMap.size();
        String[] keyArray = new String[size];
        // Sorting the keys makes the signed string independent of HashMap order, e.g. {b=2, a=1}
        // becomes a=1&b=2.
        signHashMap.keySet().toArray(keyArray);
        // 排序
        Arrays.sort(keyArray);
        StringBuffer encryptstrBuilder = new StringBuffer();
        for (int i = 0; i < size; i++) {
            String k = keyArray[i];
            encryptstrBuilder.append(k).append("=").append(signHashMap.get(k));
            if (i != size - 1)
                encryptstrBuilder.append("&");
        }
        put("sign", MacEcbUtils.getMac(key, encryptstrBuilder.toString(), "utf-8"));
        // The signed values are also copied into the request next to the sign entry.
        putAll(signHashMap);
    }

    /**
     * MD5 签名
     * @param key 签名密钥
     */
    public void signMd5(String key) {
        // The emptiness check runs before the temporary values are merged, so temporary values
        // alone never produce a sign.
        if (key == null || signHashMap.size() < 1)
            return;
        if (tempSignHashMap != null && !tempSignHashMap.isEmpty()) {
            // Merged values stay in signHashMap afterwards, so they are signed and also sent in
            // the request.
            signHashMap.putAll(tempSignHashMap);
        }
        int size = signHashMap.size();
        String[] keyArray = new String[size];
        signHashMap.keySet().toArray(keyArray);
        // 排序
        Arrays.sort(keyArray);
        StringBuffer encryptstrBuilder = new StringBuffer();
        for (int i = 0; i < size; i++) {
            String k = keyArray[i];
            encryptstrBuilder.append(k).append("=").append(signHashMap.get(k));
            if (i != size - 1)
                encryptstrBuilder.append("&");
        }
        // The key is appended directly after the last pair with no separator, e.g. a=1&b=2 with
        // key K hashes a=1&b=2K.
        String md5 = Convert.MD5EncodeToHex(encryptstrBuilder.append(key).toString());
        put("sign", md5);
        putAll(signHashMap);
    }

    /**
     * The request body is kept apart from the map and reaches the request only as the encrypted
     * message.
     */
    public JSONObject contentJson = new JSONObject();

    /**
     * Returns an empty string if serialising contentJson throws.
     */
    public String getContentString() {
        String jsonStr = "";
        try {
            jsonStr = contentJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Also empties all three sign maps so a refilled instance signs no stale values; contentJson,
     * the cached json and the flags are left unchanged.
     */
    @Override
    public void clear() {
        super.clear();
        signHashMap.clear();
        tempSignHashMap.clear();
        signTpayHashMap.clear();
    }

    /**
     * 返回序列化的json数据
     */
    public String toJson() {
        // Serialises the map once and caches the text; later puts are not reflected until setJson
        // replaces the cache, for example with null.
        if (json == null) {
            json = new JSONObject(this).toString();
        }
        return json;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Null values are dropped and null is returned, so put never overwrites a key with null.
     */
    @Override
    public Object put(String key, Object value) {
        if (value == null) {
            return null;
        }
        return super.put(key, value);

    }

    /**
     * Stores the number as its decimal string, e.g. 5 becomes "5".
     */
    public void putInt(String key, int value) {
        super.put(key, value + "");
    }

    /**
     * Writes into the JSON body, not the map; JSON errors are printed and swallowed, and this is
     * returned for chaining.
     */
    public HttpParams putContent(String key, Object value) {
        try {
            contentJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Null values are skipped; non-null ones go into both sign maps.
     */
    public void addSignParam(String key, String value) {
        if (value == null)
            return;
        signHashMap.put(key, value);
        signTpayHashMap.put(key, value);
    }

    /**
     * Unlike addSignParam, null values inside otherMap are copied as they are.
     */
    public void addSignParams(Map<? extends String, ? extends String> otherMap) {
        if (otherMap == null) {
            return;
        }
        signHashMap.putAll(otherMap);
        signTpayHashMap.putAll(otherMap);
    }

    public void addTempSignParam(String key, String value) {
        if (value == null)
            return;
        tempSignHashMap.put(key, value);
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> otherMap) {
        // A null or empty map is ignored instead of being passed to the superclass.
        if (otherMap == null || otherMap.isEmpty()) {
            return;
        }
        super.putAll(otherMap);
    }

    /**
     * 填充message
     */
    public void buildEncryptedMessage(FUPayParamModel model, String mcodeKey,
                                      String orderId) {
        // The order token of FUPayManager's current pay model takes precedence, model is used only
        // when there is none, and the token stays empty if neither supplies it.
        String order_token = "";
        String jsonStr = getContentString();
        if (FUPayManager.getInstance().getPayModel() != null) {
            order_token = FUPayManager.getInstance().getPayModel().order_token;

        } else {
            if (model != null) {
                order_token = model.order_token;
            }
        }
        LogUtils.i("contentJson=" + jsonStr);
        // Only *** is logged in place of a non-empty token, never the token itself.
        LogUtils.i("order_token=" + (TextUtils.isEmpty(order_token) ? "" : "***"));

        // A null or empty merchant code or order id is left out of the request.
        if (!TextUtils.isEmpty(mcodeKey)) {
            put("mchnt_cd", mcodeKey);
        }

        if (!TextUtils.isEmpty(orderId)) {
            put("order_id", orderId);
        }
        // The JSON body is DES-encrypted with the order token as its key and stored as message.
        put("message", DesUtils.encryptDES(jsonStr, order_token));
    }

    /**
     * 默认填充message
     */
    public void buildDefaultMessage(String mcodeKey, String orderId) {
        // Works like buildEncryptedMessage without the fallback model: the token comes only from
        // the current pay model and is empty otherwise.
        String order_token = "";
        String jsonStr = getContentString();
        if (FUPayManager.getInstance().getPayModel() != null) {
            order_token = FUPayManager.getInstance().getPayModel().order_token;

        } else {
            order_token = "";
        }
        LogUtils.i("contentJson=" + jsonStr);
        LogUtils.i("order_token=" + (TextUtils.isEmpty(order_token) ? "" : "***"));

        if (!TextUtils.isEmpty(mcodeKey)) {
            put("mchnt_cd", mcodeKey);
        }
        if (!TextUtils.isEmpty(orderId)) {
            put("order_id", orderId);
        }
        put("message", DesUtils.encryptDES(jsonStr, order_token));
    }
}
