/*
 * Collects request parameters sorted by key, signs them and serializes them to JSON. put and add
 * store each key's value in a TreeMap. getParams flattens that map once into a cached list, and
 * later puts do not change that list, so all parameters must be added before the first getParams,
 * sign or toJson. sign appends a sign entry to the cached list only. toJson then drops the key
 * entry before serializing, so sign has to run first for the signature to cover it.
 */
package http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import common.AppConfig;
import common.SignUtils;

public class ParamMap{
    /**
     * Raw TreeMap from key string to ParamList; its natural String order is the order in which
     * sign concatenates parameters.
     */
    private TreeMap entries;
    private ArrayList cachedList;

    public ParamMap() {
        entries = new TreeMap();
        cachedList = null;
    }

    public void sign(){
        String sign_str = "";
        StringBuilder sb = new StringBuilder();
        Param skey = null;
        ArrayList list = getParams();

        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            Param entry = (Param)iterator.next();

            // The key entry is held back; every other entry adds "name=value&", with null values
            // written as empty.
            if(entry.key.equals("key")){
                skey = entry;
            }else{
                sb.append(entry.key);
                sb.append("=");
                sb.append(entry.value == null ? "" : entry.value.toString());
                sb.append("&");
            }
        }

        // the "key" entry is appended last, after the sorted parameters
        if(skey!=null){
            sb.append("key=");
            sb.append(skey.value.toString());
        }

        // For a=1, b=2 and key=K the signed string is "a=1&b=2&key=K"; without a key entry it ends
        // in "&".
        sign_str = SignUtils.sign(sb.toString(),AppConfig.getSignKey());
        // The sign entry is added only to the cached list, so getParams and toJson see it but the
        // TreeMap does not.
        cachedList.add(new Param("sign",sign_str));
    }

    public void put(Param newParam) {
        if (entries.containsKey(newParam.key)) {
            ((ParamList)entries.get(newParam.key)).replace(newParam);
        } else {
            entries.put(newParam.key, new ParamList(newParam));
        }
    }

    public void add(String k, Object v) {
        Param nv = new Param();
        nv.set(k, v);
        put(nv);
    }

    public ArrayList getParams() {
        if (cachedList == null) {
            // One spare slot for the sign entry.
            ArrayList ret = new ArrayList(entries.size() + 1);
            java.util.Map.Entry entry;
            for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
                entry = (java.util.Map.Entry) it.next();
                if (((ParamList) entry.getValue()).size() <= 0) {
                    continue;
                }
                try {
                    if (((ParamList) entry.getValue()).hasMultiple()) {
                        Param nvi;
                        for (Iterator i = ((ParamList) entry.getValue()).getList().iterator(); i.hasNext(); ret.add(nvi)) {
                            nvi = (Param) i.next();
                        }

                    } else {
                        ret.add(((ParamList) entry.getValue()).get(0));
                    }
                } catch (Exception ex) {
                }
            }


            cachedList = ret;
        }

        return cachedList;
    }

    public String toJson(){
        this.remove("key");
        ArrayList params = getParams();
        JSONObject result = new JSONObject();
        Param entry;
        for(Iterator it = params.iterator(); it.hasNext(); ) {
                entry = (Param)it.next();
            try {
                result.put(entry.key, entry.value);
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

        return result.toString();
    }

    public void remove(Object key) {
        entries.remove(key);
        if (cachedList == null) {
            return;
        }
        for(int i = 0; i < cachedList.size(); i++){
            if(((Param) cachedList.get(i)).key.equals(key)){
                cachedList.remove(cachedList.get(i));
                i--;
            }
        }
    }
}
