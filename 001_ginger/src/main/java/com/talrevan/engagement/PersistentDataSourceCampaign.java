/*
 * Provides insert, update, load and delete operations on the Campaigns table, whose layout
 * PersistentDataFactory defines. It works on an SQLiteDatabase supplied by the caller and never
 * opens or closes that database itself. Each data method is synchronized on the instance and first
 * checks that the database is present and open. Any exception is passed to ExceptionLoggerBase,
 * after which the method returns a neutral result: false, 0 or null.
 */
package com.talrevan.engagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PersistentDataSourceCampaign {

    private static final String LOG_TAG = PersistentDataSourceCampaign.class.getSimpleName();
    private static final String ERROR_ADD_CAMPAIGN = "Add Campaign";
    private static final String ERROR_UPDATE_CAMPAIGN = "Update Campaign";
    private static final String ERROR_LOAD_ALL_CAMPAIGNS = "Load All Campaigns";
    private static final String ERROR_LOAD_CAMPAIGN = "Load Campaign";
    private static final String ERROR_DELETE_CAMPAIGN = "Delete Campaign";
    private static final String ERROR_DELETE_ALL_CAMPAIGN = "Delete All Campaigns";

    private SQLiteDatabase mDB;
    private Context mContext;

    public PersistentDataSourceCampaign(Context context, SQLiteDatabase database) {
        mContext = context;
        mDB = database;
    }

    /**
     * _id is left out so SQLite assigns it. The method returns true once the insert call finishes
     * without throwing, whatever row id it returns (including -1 when a conflict is ignored). It
     * returns false when the database is null or closed, or when an exception occurs.
     */
    public synchronized boolean addCampaign(ModelCampaign campaign) {
        boolean isSuccessful = false;
        try {
            if (mDB != null && mDB.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("campaignId", Integer.valueOf(campaign.getCampaignId()));
                values.put("min_time_between_comm", Integer.valueOf(campaign.getMinTimeBetweenComm()));
                values.put("last_appearance", Long.valueOf(campaign.getLastAppearance()));
                mDB.insertWithOnConflict("Campaigns", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                isSuccessful = true;
            } else {
                isSuccessful = false;
            }
        } catch (Exception e) {
            new ExceptionLoggerBase().Log(mContext, e, ERROR_ADD_CAMPAIGN, true, false, null);
        }
        return isSuccessful;
    }

    /**
     * Rewrites every row whose campaignId matches, including campaignId itself with the same
     * value. It returns the number of rows changed: 0 when nothing matches, when the database is
     * unavailable or when the update fails.
     */
    public synchronized int updateCampaign(ModelCampaign campaign) {
        try {
            if (this.mDB != null && this.mDB.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("campaignId", Integer.valueOf(campaign.getCampaignId()));
                values.put("min_time_between_comm", Integer.valueOf(campaign.getMinTimeBetweenComm()));
                values.put("last_appearance", Long.valueOf(campaign.getLastAppearance()));
                return this.mDB.update("Campaigns", values, "campaignId = ?", new String[]{String.valueOf(campaign.getCampaignId())});
            } else {
                return 0;
            }
        } catch (Exception e) {
            new ExceptionLoggerBase().Log(this.mContext, e, ERROR_UPDATE_CAMPAIGN, true, false, null);
            return 0;
        }
    }

    /**
     * Returns an empty list when the table has no rows, and null when the database is unavailable
     * or reading fails.
     */
    public synchronized ArrayList<ModelCampaign> loadAllCampaigns() {
        ArrayList campaignsList = null;

        try {
            if (mDB != null && mDB.isOpen()) {
                campaignsList = new ArrayList();
                String query = "SELECT * FROM Campaigns";
                Cursor cursor = this.mDB.rawQuery(query, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        ModelCampaign campaign = new ModelCampaign();
                        // Indices 1 to 3 assume SELECT * returns the factory's column order with
                        // _id at index 0.
                        campaign.setCampaignId(cursor.getInt(1));
                        campaign.setMinTimeBetweenComm(cursor.getInt(2));
                        campaign.setLastAppearance(cursor.getLong(3));
                        campaignsList.add(campaign);
                    } while (cursor.moveToNext());
                }

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            new ExceptionLoggerBase().Log(mContext, e, ERROR_LOAD_ALL_CAMPAIGNS, true, false, null);
            campaignsList = null;
        }

        return campaignsList;
    }

    /**
     * The explicit projection pins index 0 to _id and indices 1 to 3 to the campaign fields. If
     * several rows share the id, only the first one returned is read. It returns null when none
     * match.
     */
    public synchronized ModelCampaign loadCampaign(int campaignId) {
        ModelCampaign campaign = null;
        try {
            if (mDB != null && mDB.isOpen()) {
                Cursor cursor = mDB.query("Campaigns",
                        new String[]{"_id", "campaignId", "min_time_between_comm", "last_appearance"},
                        "campaignId=?",
                        new String[]{String.valueOf(campaignId)}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    campaign = new ModelCampaign();
                    campaign.setCampaignId(cursor.getInt(1));
                    campaign.setMinTimeBetweenComm(cursor.getInt(2));
                    campaign.setLastAppearance(cursor.getLong(3));
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                campaign = null;
            }
        }
        catch (Exception e) {
            new ExceptionLoggerBase().Log(mContext, e, ERROR_LOAD_CAMPAIGN, true, false, null);
            campaign = null;
        }

        return campaign;
    }

    /**
     * Removes every row with this campaignId and returns how many were deleted, which is 0 on no
     * match, an unavailable database or an error.
     */
    public synchronized int deleteCampaign(int campaignId) {
        try {
            if (mDB != null && mDB.isOpen()) {
                return mDB.delete("Campaigns", "campaignId = ?", new String[]{String.valueOf(campaignId)});
            } else {
                return 0;
            }
        } catch (Exception e) {
            new ExceptionLoggerBase().Log(mContext, e, ERROR_DELETE_CAMPAIGN, true, false, null);
            return 0;
        }
    }

    /**
     * A null where clause deletes all rows, and the return value is the number of rows removed.
     */
    public synchronized int deleteAllCampaigns() {
        try {
            if (mDB != null && mDB.isOpen()) {
                return mDB.delete("Campaigns", null, null);
            } else {
                return 0;
            }
        } catch (Exception e) {
            new ExceptionLoggerBase().Log(mContext, e, ERROR_DELETE_ALL_CAMPAIGN, true, false, null);
            return 0;
        }
    }

}
