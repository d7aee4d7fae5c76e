/*
 * Turns ad data into JSON strings and back: it serialises cache entries, a single event and two
 * groups of report entries, and parses a JSON array of ads into AdItem objects. Report names and
 * values pass through RsaEncryptor.encryptWithPublicKey before they become JSON keys or array
 * items, and every JSON key and separator comes from StringDecoder.decode. The builders skip a
 * failed put and keep going, while the parser turns any failure into a null result.
 */
package app.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonHelper {
    /**
     * Returns null rather than an empty array when the cache has no entries. Each entry becomes
     * one object holding its name and value. An entry whose put fails is logged and left out,
     * because it is added to the array only after both puts succeed.
     */
    public static String buildCacheJson() {
        List<CacheManager.CacheEntry> pairs = CacheManager.getInstance().getEntries();
        if (pairs == null || pairs.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (CacheManager.CacheEntry p : pairs) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder.decode(""), p.name);
                obj.put(StringDecoder.decode(""), p.value);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

    /**
     * A JSONException is swallowed, so the caller may get an object that lacks the keys after the
     * failing put.
     */
    public static String buildEventJson(String action, long begin) {
        JSONObject o = new JSONObject();
        try {
            o.put(StringDecoder.decode(""), action);
            o.put(StringDecoder.decode(""), begin);
        } catch (JSONException ex) {

        }
        return o.toString();
    }

    /**
     * Both lists must be non-null because their sizes are read first, and null is returned only
     * when both are empty. The output holds at most one object for the type2 entries, placed
     * first, then one object per distinct encrypted type1 name.
     */
    public static String buildReportJson(List<ReportCollector.ReportEntry> type1List, List<ReportCollector.ReportEntry> type2List) {
        if (type1List.size() == 0 && type2List.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();

        // 1，第一组键值对构造

        if (type2List.size() > 0) {
            // 封装type2
            String type2ListName = RsaEncryptor.encryptWithPublicKey(StringDecoder.decode(""), StringDecoder.decode(""));
            String type2Count = RsaEncryptor.encryptWithPublicKey(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject o = new JSONObject();
            String key = StringDecoder.decode("") + type2ListName + StringDecoder.decode("") + type2Count;
            JSONArray list = new JSONArray();
            try {
                for (ReportCollector.ReportEntry entry : type2List) {
                    String paraName = RsaEncryptor.encryptWithPublicKey(entry.name, StringDecoder.decode(""));
                    // An entry with a name and a value yields the encrypted name, a separator and
                    // the encrypted value; a name alone yields just the encrypted name; an entry
                    // without a name adds nothing.
                    if (entry.name != null && entry.value != null) {
                        String encryptedValue = RsaEncryptor.encryptWithPublicKey(entry.value, StringDecoder.decode(""));
                        String value = paraName + StringDecoder.decode("") + encryptedValue;
                        list.put(StringDecoder.decode("") + value);
                    } else if (entry.name != null) {
                        list.put(StringDecoder.decode("") + paraName);
                    }

                }
                // A JSONException here drops the whole type2 object, but the type1 groups below
                // are still built.
                o.put(key, list);
                jsonArray.put(o);
            } catch (JSONException ex) {
            }


        }

        // 2，第二组键值对构造
        Map<String, List<String>> map = new HashMap<>();
        for (ReportCollector.ReportEntry type1 : type1List) {
            if (type1.name == null) {
                continue;
            }
            String paraName = StringDecoder.decode("") + RsaEncryptor.encryptWithPublicKey(type1.name, StringDecoder.decode(""));
            List<String> type1ValeList = map.get(paraName);
            if (type1ValeList == null) {
                type1ValeList = new ArrayList<>();
            }
            String value1 = null;
            String value2 = null;
            if (type1.subValue != null && type1.value != null) {
                value1 = RsaEncryptor.encryptWithPublicKey(type1.value, StringDecoder.decode(""));
                value2 = RsaEncryptor.encryptWithPublicKey(type1.subValue, StringDecoder.decode(""));
                type1ValeList.add(StringDecoder.decode("") + value1 + StringDecoder.decode("") + value2);
            } else if (type1.value != null) {
                value1 = RsaEncryptor.encryptWithPublicKey(type1.value, StringDecoder.decode(""));
                type1ValeList.add(StringDecoder.decode("") + value1);
            }
            if (Config.debug) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + type1.name + StringDecoder.decode("") + type1.value + StringDecoder.decode("") + type1.subValue + StringDecoder.decode("") + paraName + StringDecoder.decode("") + value1 + StringDecoder.decode("") + value2);
            }
            // The key is stored even when nothing was added, so an entry with a null value still
            // yields its name with an empty array; a subValue without a value is ignored.
            map.put(paraName, type1ValeList);
        }
        for (Map.Entry<String, List<String>> item : map.entrySet()) {
            String key = item.getKey();
            JSONObject o = new JSONObject();
            JSONArray list = new JSONArray();
            for (String value : item.getValue()) {
                list.put(value);
            }
            try {
                o.put(key, list);
                jsonArray.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // 3，返回
        String result = jsonArray.toString().replace(StringDecoder.decode(""), "");
        return result;
    }

    /**
     * 构建广告列表
     */
    public static List<AdItem> parseAds(String body, String arg) {
        body = decodeBody(body);
        if (Config.debug) {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + body);
        }

        List<AdItem> items = parseAdList(body, arg);
        return items;
    }

    /**
     * 构建广告列表
     */
    private static List<AdItem> parseAdList(String adJson, String arg) {
        if (adJson == null) {
            return null;
        }
        List<AdItem> adItems = new ArrayList<>();
        JSONArray jsonArrayBase;
        // Any exception, such as malformed JSON or an element that is not an object, discards
        // everything parsed so far and yields null, just as a null body does.
        try {
            jsonArrayBase = new JSONArray(adJson);
            int len = jsonArrayBase.length();
            for (int i = 0; i < len; i++) {// 多个ad
                JSONObject adObject = jsonArrayBase.getJSONObject(i);
                AdItem item = new AdItem();
                item.title = adObject.optString(StringDecoder.decode(""));
                item.itemType = adObject.optInt(StringDecoder.decode(""));
                // itemType 为 1 时只保留标题
                if (item.itemType == 1) {
                    adItems.add(item);
                    continue;
                }
                item.imageUrl = adObject.optString(StringDecoder.decode(""));
                item.timestamp = adObject.optLong(StringDecoder.decode(""));
                item.sign = adObject.optString(StringDecoder.decode(""));
                // Every item in one call gets the same priority, computed from arg and not from
                // the ad JSON.
                item.priority = Hashes.hash(arg);

                // The opt getters return 0 or an empty string for missing keys instead of
                // throwing, so an absent field never stops parsing.
                item.expireTime = adObject.optLong(StringDecoder.decode(""));
                item.md5 = adObject.optString(StringDecoder.decode(""));
                item.status = adObject.optInt(StringDecoder.decode(""));

                item.version = adObject.optInt(StringDecoder.decode(""), 1); // 默认为1
                item.clickUrl = adObject.optString(StringDecoder.decode(""));
                item.extra = adObject.optString(StringDecoder.decode(""));

                item.duration = adObject.optInt(StringDecoder.decode(""));
                JSONArray extrasArray = adObject.optJSONArray(StringDecoder.decode(""));
                if (extrasArray != null && extrasArray.length() > 0) {
                    for (int ei = 0; ei < extrasArray.length(); ei++) {
                        // getJSONObject throws when an extras element is not an object, which
                        // sends the whole parse to the catch and returns null.
                        JSONObject exjo = extrasArray.getJSONObject(ei);
                        String name = exjo.optString(StringDecoder.decode(""));
                        String value = exjo.optString(StringDecoder.decode(""));
                        AdItem.Extra etra = item.createExtra();
                        etra.value = value;
                        etra.name = name;
                        item.extras.add(etra);
                    }
                }
                adItems.add(item);
            }
        } catch (Exception e) {
            return null;
        }

        if (Config.debug) {
            // Items are numbered from 1 in the debug log.
            int sn = 1;
            for (AdItem item : adItems) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (sn++) + StringDecoder.decode("") + item.toString());
            }
        }
        return adItems;
    }

    private static String decodeBody(String body) {
        return null;
    }
}
