/*
 * Request body for publishing an advert, extending BaseReq: the merchant, a title with its picture
 * URL, point amounts, a share URL, a target region and gender, and an optional location filter.
 * Values are stored as given, with no range or consistency checks.
 */
package com.zenbero.ldd.kuosan.ad.model.req;

import com.quarevex.common.model.BaseReq;

public class AdPublishReq extends BaseReq {
    private long MerchantId;
    private String Title;
    private String TitlePicUrl;
    /**
     * AllPoint holds a whole number as a long, while Point is a double and may be fractional;
     * nothing here relates the two.
     */
    private long AllPoint;
    private double Point;
    private String ShareUrl;
    private String PutProvince;
    private String PutCity;
    private String PutArea;
    /**
     * Gender is a bare int code, and this class defines neither its meaning nor its valid range.
     */
    private int Gender;
    private boolean IsLBS;
    /**
     * Lng and Lat default to 0.0, which is itself a real coordinate, so an unset location cannot
     * be told apart from one at that point whether IsLBS is true or false.
     */
    private double Lng;
    private double Lat;
    /**
     * Radius is a String rather than a number; any unit or parsing is left to the code that reads
     * it.
     */
    private String Radius;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitlePicUrl() {
        return TitlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        TitlePicUrl = titlePicUrl;
    }

    public long getAllPoint() {
        return AllPoint;
    }

    public void setAllPoint(long allPoint) {
        AllPoint = allPoint;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getPutProvince() {
        return PutProvince;
    }

    public void setPutProvince(String putProvince) {
        PutProvince = putProvince;
    }

    public String getPutCity() {
        return PutCity;
    }

    public void setPutCity(String putCity) {
        PutCity = putCity;
    }

    public String getPutArea() {
        return PutArea;
    }

    public void setPutArea(String putArea) {
        PutArea = putArea;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public boolean isLBS() {
        return IsLBS;
    }

    public void setIsLBS(boolean isLBS) {
        IsLBS = isLBS;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public String getRadius() {
        return Radius;
    }

    public void setRadius(String radius) {
        Radius = radius;
    }
}
