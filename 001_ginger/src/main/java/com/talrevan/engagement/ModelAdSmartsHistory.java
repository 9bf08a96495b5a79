/*
 * Keeps an ordered history of ad maps plus a per-placement cycle position map, and converts both
 * to and from a JSON object with keys "ads" and "cycle_positions". Ads are appended at the end, so
 * the last element is the newest and the first the oldest. resetCyclePostions sets a zero position
 * for every placement named in the stored AdSmarts logic and saves the whole history through
 * ManagerData. Most methods catch their exceptions and fall back to null or leave the state as it
 * was.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ModelAdSmartsHistory
{
    private static final String LOG_TAG = ModelAdSmartsHistory.class.getSimpleName();

    private static final String ADS     = "ads";
    private static final String CYCLE_POSITIONS     = "cycle_positions";

    private ArrayList<Map<String, Object>> ads;
    private Map<String, Object> cyclePositions;

    public ArrayList<Map<String, Object>> getAds()
    {
        return ads;
    }

    public void setAds(ArrayList<Map<String, Object>> ads)
    {
        this.ads = ads;
    }

    public Map<String, Object> getCyclePositions()
    {
        return cyclePositions;
    }

    public void setCyclePositions(Map<String, Object> cyclePositions)
    {
        this.cyclePositions = cyclePositions;
    }

    public ModelAdSmartsHistory()
    {
    }


    /**
     * The list is created on first use; an existing but empty list is also replaced by a fresh
     * one, so a list obtained earlier from getAds does not see the added ad.
     */
    public void addAd(Map<String, Object> ad)
    {
        try
        {
            if(UtilsGeneral.isEmpty(ads))
            {
                ads = new ArrayList<>();
            }

            ads.add(ad);
        }
        catch (Exception e) {}
    }

    /**
     * List.remove drops only the first element equal to the given map, compared by entries;
     * removing from an empty or null list does nothing.
     */
    public void removeAd(Map<String, Object> ad)
    {
        try
        {
            if(!UtilsGeneral.isEmpty(ads))
            {
                ads.remove(ad);
            }
        }
        catch (Exception e) {}
    }

    public Map<String, Object> getNewestAd()
    {
        Map<String, Object> result = null;
        try
        {
            result = UtilsGeneral.isEmpty(ads) ? null : ads.get(ads.size() - 1);
        }
        catch (Exception e) {}

        return result;
    }

    public Map<String, Object> getOldestAd()
    {
        Map<String, Object> result = null;
        try
        {
            result = UtilsGeneral.isEmpty(ads) ? null : ads.get(0);
        }
        catch (Exception e) {}

        return result;
    }

    /**
     * Placements come from the stored logic config, not from this object. Each non-empty placement
     * name is set to 0, while names already held but not in the config keep their positions. The
     * history is saved only when the logic and its placements are non-empty.
     */
    public void resetCyclePostions()
    {
        try
        {
            ModelAdSmartsLogic modelAdSmartsLogic = FactoryManager.getInstance().getManager(ManagerData.class).loadAdSmartsLogics();
            if(!UtilsGeneral.isEmpty(modelAdSmartsLogic))
            {
                Map<String, Object> placements = modelAdSmartsLogic.getPlacementsConfig();
                if(!UtilsGeneral.isEmpty(placements))
                {
                    if (UtilsGeneral.isEmpty(cyclePositions))
                    {
                        cyclePositions = new HashMap<>();
                    }

                    for (Map.Entry<String, Object> entry : placements.entrySet())
                    {
                        final String name = entry.getKey();
                        if (!TextUtils.isEmpty(name))
                        {
                            cyclePositions.put(name, 0);
                        }

                    }

                    FactoryManager.getInstance().getManager(ManagerData.class).saveAdSmartsHistory(toJson());
                }

            }
        }
        catch (Exception e) {}
    }

    /**
     * accumulate on a fresh object stores one value per key. A null ads list is written as an
     * empty array, and empty ad maps are left out. Returns null when a JSONException is thrown.
     */
    public String toJson()
    {
        JSONObject modelJSONObject = new JSONObject();
        String json = null;

        try
        {
            modelJSONObject.accumulate(ADS, adsToJSONArray(ads));
            modelJSONObject.accumulate(CYCLE_POSITIONS, UtilsJSON.mapToJSONObject(new JSONObject(), cyclePositions));

            json = modelJSONObject.toString();
        }
        catch (JSONException e) {}

        return json;
    }

    /**
     * Returns null for an empty or invalid string and otherwise a new instance. A missing "ads"
     * key, or an "ads" value that is not a valid array, leaves ads null; a missing
     * "cycle_positions" key passes an empty string to the map converter.
     */
    public static ModelAdSmartsHistory fromJson(String json)
    {
        ModelAdSmartsHistory modelAdSmartsHistory = null;
        try
        {
            if (!TextUtils.isEmpty(json) && UtilsJSON.isJSONObjectValid(json))
            {
                ModelAdSmartsHistory modelAdSmartsHistoryNew = new ModelAdSmartsHistory();

                JSONObject modelJSONObject = new JSONObject(json);
                if (!UtilsGeneral.isEmpty(modelJSONObject))
                {
                    String cyclePositionsStr = modelJSONObject.has(CYCLE_POSITIONS) ? modelJSONObject.getString(CYCLE_POSITIONS) : "";
                    modelAdSmartsHistoryNew.cyclePositions = UtilsJSON.jsonObjectStringToMap(cyclePositionsStr);

                    String adsStr = modelJSONObject.has(ADS) ? modelJSONObject.getString(ADS) : "";
                    if (!TextUtils.isEmpty(adsStr) && UtilsJSON.isJSONArrayValid(adsStr))
                    {
                        // getString above only proved that the value is a valid array string; the
                        // array itself is read again as a JSONArray for element access.
                        JSONArray adsJsonArray = modelJSONObject.getJSONArray(ADS);
                        modelAdSmartsHistoryNew.ads = adsFromJSONArray(adsJsonArray);
                    }
                }

                modelAdSmartsHistory = modelAdSmartsHistoryNew;
            }
        }
        catch (JSONException jsonException) {}

        return modelAdSmartsHistory;
    }

    private static JSONArray adsToJSONArray(ArrayList<Map<String, Object>> ads)
    {
        JSONArray jsonArray = new JSONArray();
        if (!UtilsGeneral.isEmpty(ads))
        {
            for (Map<String, Object> ad : ads)
            {
                if (!UtilsGeneral.isEmpty(ad))
                {
                    jsonArray.put(UtilsJSON.mapToJSONObject(new JSONObject(), ad));
                }
            }
        }

        return jsonArray;
    }

    /**
     * Each element is read as a string and parsed into a map; elements that yield an empty map are
     * skipped. If a JSONException is thrown, the ads parsed before it are still returned.
     */
    private static ArrayList<Map<String, Object>> adsFromJSONArray(JSONArray jsonArray)
    {
        ArrayList<Map<String, Object>> ads = new ArrayList<>();
        try
        {
            if (!UtilsGeneral.isEmpty(jsonArray))
            {
                for (int index = 0; index < jsonArray.length(); index++)
                {
                    Map<String, Object> ad = UtilsJSON.jsonObjectStringToMap(jsonArray.getString(index));
                    if (!UtilsGeneral.isEmpty(ad))
                    {
                        ads.add(ad);
                    }
                }
            }
        }
        catch (JSONException e) {}

        return ads;
    }

}
