/*
 * Holds one local search result, such as a business with its address, contact details, rating,
 * opening hours and links, and lets it be passed between Android components as a Parcelable.
 * Values are filled through one of three constructors and then the setters, and all but the flag
 * and the card URI are plain strings that are never parsed here. Passing an object through a
 * Parcel runs writeToParcel and then CREATOR, which calls the private Parcel constructor. That
 * constructor reads the values back in the same fixed order they were written.
 */
package com.yahoo.mobile.client.share.search.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalData implements Parcelable {

    private String sourceUrl;
    private String title;
    private String description;
    private String trackUrl;
    private String address;
    private String type;
    private String city;
    private String state;
    private String zip;
    private String phone;
    /**
     * Kept as text rather than a boolean, and exposed as getIsopen/setIsopen.
     */
    private String isOpen;
    /**
     * Distance, rating, review count and coordinates are all stored as strings, so callers must do
     * any numeric parsing or formatting themselves.
     */
    private String distance;
    private String rating;
    private String photoUrl;
    /**
     * Exposed under a different name, getNumberOfReviews/setNumberOfReviews.
     */
    private String reviewCount;
    /**
     * Exposed as getLat/setLat, with longitude below exposed as getLong/setLong.
     */
    private String latitude;
    private String longitude;
    private String symbolicPrice;
    private String reviewSource;
    private String website;
    private String hours;
    private String monHours;
    private String tueHours;
    private String wedHours;
    private String thuHours;
    private String friHours;
    private String satHours;
    private String sunHours;
    private String menuUrl;
    private String readMoreUrl;

    /**
     * Plain flag that callers set; it defaults to false and nothing in this class reads it.
     */
    private boolean lastLocalResult;

    /**
     * The only non-String value carried through the parcel.
     */
    private Uri cardUri;

    /**
     * Every field stays null and the flag stays false until a setter assigns it.
     */
    public LocalData(){

    }

    /**
     * All five parameters are Strings and sourceUrl comes before trackUrl, so swapped arguments
     * still compile. No setter for description exists, so this constructor is the only place it is
     * assigned.
     */
    public LocalData(String sourceUrl, String trackUrl, String title, String description, String address){
        this.sourceUrl = sourceUrl;
        this.trackUrl = trackUrl;
        this.title = title;
        this.description = description;
        this.address = address;
    }

    /**
     * Sets the business-listing fields in this argument order, and leaves the URLs, description,
     * rating, hours and coordinates null.
     */
    public LocalData(String type, String title, String address, String city, String state, String zip, String phone, String isOpen, String distance){
        this.type = type;
        this.title = title;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.phone = phone;
        this.isOpen = isOpen;
        this.distance = distance;

    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The accessor name differs in case from the field isOpen.
     */
    public String getIsopen() {
        return isOpen;
    }

    public void setIsopen(String isopen) {
        this.isOpen = isopen;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Maps to the field photoUrl despite the lower-case spelling.
     */
    public String getPhotourl() {
        return photoUrl;
    }

    public void setPhotourl(String photourl) {
        this.photoUrl = photourl;
    }

    public String getNumberOfReviews() {
        return reviewCount;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        this.reviewCount = numberOfReviews;
    }

    public String getLat() {
        return latitude;
    }

    public void setLat(String lat) {
        this.latitude = lat;
    }

    public String getLong() {
        return longitude;
    }

    public void setLong(String lng) {
        this.longitude = lng;
    }

    public String getSymbolicPrice() {
        return symbolicPrice;
    }

    public void setSymbolicPrice(String symbolicPrice) {
        this.symbolicPrice = symbolicPrice;
    }

    public String getReviewSource() {
        return reviewSource;
    }

    public void setReviewSource(String reviewSource) {
        this.reviewSource = reviewSource;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMonHours() {
        return monHours;
    }

    public void setMonHours(String monHours) {
        this.monHours = monHours;
    }

    public String getTueHours() {
        return tueHours;
    }

    public void setTueHours(String tueHours) {
        this.tueHours = tueHours;
    }

    public String getWedHours() {
        return wedHours;
    }

    public void setWedHours(String wedHours) {
        this.wedHours = wedHours;
    }

    public String getThuHours() {
        return thuHours;
    }

    public void setThuHours(String thuHours) {
        this.thuHours = thuHours;
    }

    public String getFriHours() {
        return friHours;
    }

    public void setFriHours(String friHours) {
        this.friHours = friHours;
    }

    public String getSatHours() {
        return satHours;
    }

    public void setSatHours(String satHours) {
        this.satHours = satHours;
    }

    public String getSunHours() {
        return sunHours;
    }

    public void setSunHours(String sunHours) {
        this.sunHours = sunHours;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }


    /**
     * Reads and writes the field readMoreUrl.
     */
    public String getReadMore() {
        return readMoreUrl;
    }
    public void setReadMore(String readMore) {
        this.readMoreUrl = readMore;
    }

    public boolean isLastLocalResult() { return lastLocalResult; }
    public void setLastLocalResult(boolean flag) { this.lastLocalResult = flag; }

    public Uri getCardUri() {
        return cardUri;
    }
    public void setCardUri(Uri cardUri) {
        this.cardUri = cardUri;
    }

    /**
     * A Parcel is read by position, so this order must match writeToParcel exactly. Reordering,
     * adding or dropping a read on only one side shifts every later value into the wrong field. It
     * is private and reached only through CREATOR.
     */
    private LocalData(Parcel in) {
        trackUrl = in.readString();
        sourceUrl = in.readString();
        type = in.readString();
        title = in.readString();
        rating = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        phone = in.readString();
        isOpen = in.readString();
        hours = in.readString();
        monHours = in.readString();
        tueHours = in.readString();
        wedHours = in.readString();
        thuHours = in.readString();
        friHours = in.readString();
        satHours = in.readString();
        sunHours = in.readString();
        distance = in.readString();
        photoUrl = in.readString();
        symbolicPrice = in.readString();
        reviewSource = in.readString();
        reviewCount = in.readString();
        website = in.readString();
        menuUrl = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        readMoreUrl = in.readString();
        // Uri's class loader lets readValue rebuild the Uri from the tagged value, and a null
        // written by writeValue comes back as null.
        cardUri = (Uri) in.readValue(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackUrl);
        dest.writeString(sourceUrl);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(rating);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(phone);
        dest.writeString(isOpen);
        dest.writeString(hours);
        dest.writeString(monHours);
        dest.writeString(tueHours);
        dest.writeString(wedHours);
        dest.writeString(thuHours);
        dest.writeString(friHours);
        dest.writeString(satHours);
        dest.writeString(sunHours);
        dest.writeString(distance);
        dest.writeString(photoUrl);
        dest.writeString(symbolicPrice);
        dest.writeString(reviewSource);
        dest.writeString(reviewCount);
        dest.writeString(website);
        dest.writeString(menuUrl);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(readMoreUrl);
        // writeValue records a type tag before the Uri so the reader can recreate it or a null.
        dest.writeValue(cardUri);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel LocalData; newArray supplies typed
     * arrays for parcelled lists and arrays.
     */
    public static final Parcelable.Creator<LocalData> CREATOR = new Parcelable.Creator<LocalData>() {
        @Override
        public LocalData createFromParcel(Parcel in) {
            return new LocalData(in);
        }

        @Override
        public LocalData[] newArray(int size) {
            return new LocalData[size];
        }
    };
}
