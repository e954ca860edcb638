/*
 * Describes one image of an article as five strings (a source URL, two source attributes, an
 * extension and the image data) and lets it travel through Java serialization or an Android
 * Parcel. writeToParcel and the Parcel constructor must list the fields in the same order, because
 * a Parcel stores values by position, not by name.
 */
package com.zenbero.ldd.kuosan.article.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ArticleImage implements Parcelable, Serializable {

    private String PicSourceUrl;
    private String DataSrc;
    private String Src;
    private String PicExtension;
    private String PicData;


    public String getPicSourceUrl() {
        return PicSourceUrl;
    }

    public void setPicSourceUrl(String picSourceUrl) {
        PicSourceUrl = picSourceUrl;
    }

    public String getDataSrc() {
        return DataSrc;
    }

    public void setDataSrc(String dataSrc) {
        DataSrc = dataSrc;
    }

    public String getSrc() {
        return Src;
    }

    public void setSrc(String src) {
        Src = src;
    }

    public String getPicExtension() {
        return PicExtension;
    }

    public void setPicExtension(String picExtension) {
        PicExtension = picExtension;
    }

    public String getPicData() {
        return PicData;
    }

    public void setPicData(String picData) {
        PicData = picData;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PicSourceUrl);
        dest.writeString(this.DataSrc);
        dest.writeString(this.Src);
        dest.writeString(this.PicExtension);
        dest.writeString(this.PicData);
    }

    public ArticleImage() {
    }

    /**
     * Reads the five strings back in exactly the order writeToParcel wrote them; if one side is
     * reordered, values land in the wrong fields without any error, e.g. Src ends up in DataSrc.
     */
    protected ArticleImage(Parcel in) {
        this.PicSourceUrl = in.readString();
        this.DataSrc = in.readString();
        this.Src = in.readString();
        this.PicExtension = in.readString();
        this.PicData = in.readString();
    }

    /**
     * Android rebuilds ArticleImage objects from a Parcel through this static CREATOR; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<ArticleImage> CREATOR = new Parcelable.Creator<ArticleImage>() {
        @Override
        public ArticleImage createFromParcel(Parcel source) {
            return new ArticleImage(source);
        }

        @Override
        public ArticleImage[] newArray(int size) {
            return new ArticleImage[size];
        }
    };
}
