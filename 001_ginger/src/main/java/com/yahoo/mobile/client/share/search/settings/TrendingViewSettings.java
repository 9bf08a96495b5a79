package com.yahoo.mobile.client.share.search.settings;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.ui.activity.SearchActivity;
import com.yahoo.mobile.client.share.search.ui.activity.TrendingSearchEnum;

/**
 * Validation and a Builder for trending view options. The Builder starts with 10 terms in 2
 * columns, the DEFAULT category, and the library's styles, header text and icon.
 */
public final class TrendingViewSettings {

    /**
     * Checks we always get a valid value for the number of
     * columns to be displayed.
     *
     * @param columns Number of columns to validate.
     */
    public static void validateColumns(int columns) {
        // The accepted range is 1 to 2. Anything else throws IllegalArgumentException.
        if (columns > 2) {
            throw new IllegalArgumentException("Max number of columns supported is 2");
        } else if (columns <= 0) {
            throw new IllegalArgumentException("Number of columns should be greater than Zero");
        }
    }

    /**
     * Validating setters throw before assigning, so an invalid value leaves the previous one in
     * place. Every setter returns this for chaining.
     */
    public static final class Builder {
        private static String builderTag = "TrendingViewSettings.Builder";

        //Define Defaults for Settings
        private int numTerms = 10;
        private int numColumns = 2;
        private TrendingSearchEnum category = TrendingSearchEnum.DEFAULT;
        private int headerTextAppearance = R.style.TrendingViewHeader;
        private int termTextAppearance = R.style.TrendingViewItem;
        private int headerText = R.string.yssdk_trending_view_header_text;
        private int headerIcon = R.drawable.yssdk_bolt_icon;
        private int searchResultCode;
        private SearchActivity.IntentBuilder searchIntentBuilder;
        private TrendingViewSettings settings;


        public Builder() {
            settings = new TrendingViewSettings();


        }

        /**
         * This sets the number of trending terms to be shown. Only even numbers between 4 and 10
         * are supported.
         * @param numTerms Number of Terms to display.
         * @return this for chaining.
         */
        public Builder setNumTerms(int numTerms) {
            // Only 4, 6, 8 and 10 pass. Odd values such as 5, values outside the range and
            // negatives all fail this first check.
            if (numTerms % 2 != 0 || 4 > numTerms || numTerms > 10) {
                throw new IllegalArgumentException("Only Even number " +
                        "of trending terms supported, Min - 4 & Max - 10");
            } else if (numTerms < 0) {
                throw new IllegalArgumentException("Number of trending terms can't be negative");
            }

            this.numTerms = numTerms;
            return this;
        }

        /**
         * @return Number of trending terms set.
         */
        public int getNumTerms() {
            return numTerms;
        }

        /**
         * @param numColumns Number of Columns to display the terms. Currently max supported is 2.
         * @return Instance of builder.
         */
        public Builder setNumColumns(int numColumns) {
            validateColumns(numColumns);
            this.numColumns = numColumns;
            return this;
        }

        /**
         * @return Number of Columns of trending terms.
         */
        public int getNumColumns() {
            return numColumns;
        }

        /**
         * This sets Category of Trending Terms to display.
         * @param category Of type TrendingSearchEnum.
         * @return Instance of builder.
         */
        public Builder setCategory(TrendingSearchEnum category) {
            // Null is rejected here, so getCategory never returns null.
            if (category == null)
                throw new NullPointerException("Trending Category cannot be null");

            this.category = category;
            return this;
        }

        public TrendingSearchEnum getCategory() {
            return category;
        }

        /**
         * The intent builder stays null and the result code stays 0 until this is called.
         */
        public Builder setSearchActivityIntentBuilderAndResultCode(
                SearchActivity.IntentBuilder builder, int resultCode) {
            this.searchIntentBuilder = builder;
            this.searchResultCode = resultCode;
            return this;
        }


        /**
         * This sets the icon Image Drawable ID to show near Header Text.
         * @param iconID Drawable Image id for the icon.
         * @return Instance of builder.
         */
        public Builder setHeaderIcon(int iconID) {
            // Nothing here checks that the ID refers to an existing resource.
            headerIcon = iconID;
            return this;
        }

        public int getHeaderIcon() {
            return headerIcon;
        }

        /**
         * This sets the Header Text at the top of Trending view.
         * @param headerText String Resource id for Header Text.
         * @return Instance of builder.
         */
        public Builder setHeaderText(int headerText) {
            this.headerText = headerText;
            return this;
        }

        public int getHeaderText() {
            return headerText;
        }

        public Builder setHeaderTextAppearance(int styleID) {
            headerTextAppearance = styleID;
            return this;
        }

        public int getHeaderTextAppearance() {
            return headerTextAppearance;
        }

        public Builder setTermTextAppearance(int styleID) {
            termTextAppearance = styleID;
            return this;
        }

        public int getTermTextAppearance() {
            return termTextAppearance;
        }

        public SearchActivity.IntentBuilder getSearchIntentBuilder() {
            return searchIntentBuilder;
        }

        public int getSearchResultCode() {
            return searchResultCode;
        }

    }
}
