/*
 * Carries one parsed article (title, time, subtitle, HTML body, description, author, account, read
 * and praise counts) together with a map from string keys to ArticleImage objects, and can cross
 * an Android Parcel or Java serialization. writeToParcel writes seven strings, then two longs,
 * then the whole image map as a single Serializable value, and the Parcel constructor reads them
 * back in that same sequence. Any change to the field list must be made at the same position in
 * both methods, or every value after the change is read into the wrong field.
 */
package com.zenbero.ldd.kuosan.article.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class ArticlePareseModel implements Parcelable,Serializable{

    private String title;
    private String time;
    private String subTitle;
    private String htmlContent;
    private String des;
    private String Author;
    private String OfficialAccounts;
    /**
     * 阅读量
     */
    private long ReadCount;
    /**
     * 	点赞数
     */
    private long PraiseCount;

    /**
     * Declared as HashMap rather than Map because writeSerializable needs a Serializable and
     * HashMap is one; the getter and setter pass the map by reference, so changes made through
     * getArticleImages() show in this model.
     */
    private HashMap<String, ArticleImage> articleImages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public HashMap<String, ArticleImage> getArticleImages() {
        return articleImages;
    }

    public void setArticleImages(HashMap<String, ArticleImage> articleImages) {
        this.articleImages = articleImages;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getOfficialAccounts() {
        return OfficialAccounts;
    }

    public void setOfficialAccounts(String officialAccounts) {
        OfficialAccounts = officialAccounts;
    }

    public long getReadCount() {
        return ReadCount;
    }

    public void setReadCount(long readCount) {
        ReadCount = readCount;
    }

    public long getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        PraiseCount = praiseCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.subTitle);
        dest.writeString(this.htmlContent);
        dest.writeString(this.des);
        dest.writeString(this.Author);
        dest.writeString(this.OfficialAccounts);
        dest.writeLong(this.ReadCount);
        dest.writeLong(this.PraiseCount);
        // The map goes through Java serialization inside the Parcel, which works because HashMap,
        // String and ArticleImage are all Serializable.
        dest.writeSerializable(this.articleImages);
    }

    public ArticlePareseModel() {
    }

    protected ArticlePareseModel(Parcel in) {
        this.title = in.readString();
        this.time = in.readString();
        this.subTitle = in.readString();
        this.htmlContent = in.readString();
        this.des = in.readString();
        this.Author = in.readString();
        this.OfficialAccounts = in.readString();
        this.ReadCount = in.readLong();
        this.PraiseCount = in.readLong();
        // readSerializable returns a plain Serializable, so this cast is unchecked; it holds as
        // long as the data was written by writeToParcel above.
        this.articleImages = (HashMap<String, ArticleImage>) in.readSerializable();
    }

    public static final Parcelable.Creator<ArticlePareseModel> CREATOR = new Parcelable.Creator<ArticlePareseModel>() {
        @Override
        public ArticlePareseModel createFromParcel(Parcel source) {
            return new ArticlePareseModel(source);
        }

        @Override
        public ArticlePareseModel[] newArray(int size) {
            return new ArticlePareseModel[size];
        }
    };
}
