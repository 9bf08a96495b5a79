/*
 * Defines one row of the synonyms list and converts a SynonymResponse into the flat row sequence
 * that SynonymsAdapter renders. responseToList emits one WORD row, then for each part-of-speech
 * index a HEADER row, that index's SYNONYM rows, and an ANTONYMS row when antonyms exist. The
 * ANTONYMS row holds up to six ANTONYM models in antonymList. Rows are Parcelable; the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package com.evvofen.android.app.adapters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evvofen.android.app.ws.contextsynonyms.model.SynonymCluster;
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResponse;
import com.evvofen.android.app.ws.contextsynonyms.model.SynonymResult;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;

public class SynonymsAdapterItemModel implements Parcelable {

    private String text;
    private SynonymsAdapterItemType type;
    /**
     * Filled only on ANTONYMS rows built by responseToList; other rows keep the empty list.
     */
    private ArrayList<SynonymsAdapterItemModel> antonymList = new ArrayList<>();
    private boolean isRude;
    private boolean isColloquial;

    public SynonymsAdapterItemModel() {}

    protected SynonymsAdapterItemModel(Parcel in) {
        text = in.readString();
        // The type travels as a Serializable, matching writeSerializable in writeToParcel.
        type = (SynonymsAdapterItemType) in.readSerializable();
        antonymList = in.createTypedArrayList(SynonymsAdapterItemModel.CREATOR);
        isRude = in.readByte() != 0;
        isColloquial = in.readByte() != 0;
    }

    public static final Creator<SynonymsAdapterItemModel> CREATOR = new Creator<SynonymsAdapterItemModel>() {
        @Override
        public SynonymsAdapterItemModel createFromParcel(Parcel in) {
            return new SynonymsAdapterItemModel(in);
        }

        @Override
        public SynonymsAdapterItemModel[] newArray(int size) {
            return new SynonymsAdapterItemModel[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SynonymsAdapterItemType getType() {
        return type;
    }

    public void setType(SynonymsAdapterItemType type) {
        this.type = type;
    }

    public ArrayList<SynonymsAdapterItemModel> getAntonymList() {
        return antonymList;
    }

    public void setAntonymList(ArrayList<SynonymsAdapterItemModel> antonymList) {
        this.antonymList = antonymList;
    }

    public boolean isRude() {
        return isRude;
    }

    public void setRude(boolean rude) {
        isRude = rude;
    }

    public boolean isColloquial() {
        return isColloquial;
    }

    public void setColloquial(boolean colloquial) {
        isColloquial = colloquial;
    }

    public enum SynonymsAdapterItemType {
        WORD,
        HEADER,
        SYNONYM,
        ANTONYMS,
        ANTONYM,
    }

    public static ArrayList<SynonymsAdapterItemModel> responseToList(Context context, SynonymResponse response) {
        ArrayList<SynonymsAdapterItemModel> list = new ArrayList<>();

        // With no part-of-speech descriptions the result is an empty list, without even the WORD
        // row.
        if (response == null || response.getPos() == null || response.getPos().getDesc() == null)
            return list;

        // The description list drives the loop; results and antonyms are matched to it by the same
        // index.
        int posCount = response.getPos().getDesc().size();

        // Search word
        SynonymsAdapterItemModel searchWordModel = new SynonymsAdapterItemModel();
        searchWordModel.setType(SynonymsAdapterItemType.WORD);
        searchWordModel.setText(response.getInput());
        list.add(searchWordModel);

        for (int i = 0; i < posCount; i++) {
            // Header
            SynonymsAdapterItemModel headerModel = new SynonymsAdapterItemModel();
            headerModel.setText(getPosString(context, response.getPos().getDesc().get(i)));
            headerModel.setType(SynonymsAdapterItemType.HEADER);
            list.add(headerModel);

            // Synonyms
            if (response.getResults() != null && i < response.getResults().size()) { //in case no results in one of the pos categories
                int clusterSize = response.getResults().get(i).getCluster().size();
                for (int j = 0; j < clusterSize; j++) {
                    SynonymsAdapterItemModel itemModel = new SynonymsAdapterItemModel();
                    itemModel.setText(response.getResults().get(i).getCluster().get(j).getSynonym());
                    itemModel.setType(SynonymsAdapterItemType.SYNONYM);
                    itemModel.setRude(response.getResults().get(i).getCluster().get(j).isRude());
                    itemModel.setColloquial(response.getResults().get(i).getCluster().get(j).isColloquial());
                    list.add(itemModel);
                }
            }

            // Antonyms
            ArrayList<SynonymsAdapterItemModel> antonymList = new ArrayList<>();
            // The index must be in range and both the entry and its cluster non-null; otherwise
            // this part of speech gets no ANTONYMS row.
            if (response.getAntonyms().size() > i && response.getAntonyms().get(i) != null && response.getAntonyms().get(i).getCluster() != null) {
                // At most six antonyms are kept; a cluster of nine yields six ANTONYM models and
                // six names in the text.
                int size = Math.min(6, response.getAntonyms().get(i).getCluster().size());
                String textAntonyms = "";
                for (int j = 0; j < size; j++) {
                    SynonymsAdapterItemModel itemModel = new SynonymsAdapterItemModel();
                    itemModel.setType(SynonymsAdapterItemType.ANTONYM);
                    itemModel.setText(response.getAntonyms().get(i).getCluster().get(j).getSynonym());
                    itemModel.setRude(response.getAntonyms().get(i).getCluster().get(j).isRude());
                    itemModel.setColloquial(response.getAntonyms().get(i).getCluster().get(j).isColloquial());
                    antonymList.add(itemModel);
                    // Builds the row's display text by appending each name followed by ", ".
                    textAntonyms += response.getAntonyms().get(i).getCluster().get(j).getSynonym() + ", ";
                }
                // "hot, warm, " becomes "hot, warm"; an empty cluster leaves "" and still adds an
                // ANTONYMS row, whose text the adapter hides.
                if (textAntonyms.length() > 2) //remove extra comma and space
                    textAntonyms = textAntonyms.substring(0, textAntonyms.length() - 2);

                SynonymsAdapterItemModel antonymsModel = new SynonymsAdapterItemModel();
                antonymsModel.setType(SynonymsAdapterItemType.ANTONYMS);
                antonymsModel.setText(textAntonyms);
                antonymsModel.setAntonymList(antonymList);
                list.add(antonymsModel);
            }
        }

        return list;
    }

    private static String getPosString(Context context, String pos) {
        // With no context the header text is empty.
        if (context == null) return "";
        String ret = context.getString(R.string.KSynonymOther);
        // A null code keeps the "other" label, and codes other than n, v, adj and adv also map to
        // it.
        if (pos != null) {
            ret = context.getString(getPosLabel(pos));
        }
        return ret;
    }

    private static int getPosLabel(String pos) {
        switch (pos) {
            case "n":
                return R.string.KSynonymNoun;
            case "v":
                return R.string.KSynonymVerb;
            case "adj":
                return R.string.KSynonymAdj;
            case "adv":
                return R.string.KSynonymAdv;
            default:
                return R.string.KSynonymOther;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeSerializable(type);
        // The nested antonym list is written as a typed list, so each antonym parcels itself
        // through writeToParcel.
        dest.writeTypedList(antonymList);
        // Booleans are stored as bytes 1 or 0 and read back as != 0.
        dest.writeByte((byte) (isRude ? 1 : 0));
        dest.writeByte((byte) (isColloquial ? 1 : 0));
    }
}
