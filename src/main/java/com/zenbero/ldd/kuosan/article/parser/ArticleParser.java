/*
 * Downloads a page with Jsoup and turns it into an ArticlePareseModel. The model holds image
 * entries keyed by source URL, the content container's HTML with image and video sources filled
 * in, and the title, author and account name read by element id or class. The image loop edits the
 * page's DOM before the container HTML is taken, so the stored HTML carries the normalised src and
 * data-src values. An IOException from the fetch yields null; otherwise a model is returned, and
 * fields whose elements are absent are not set.
 */
package com.zenbero.ldd.kuosan.article.parser;

import android.text.TextUtils;

import com.zenbero.ldd.kuosan.article.model.ArticleImage;
import com.zenbero.ldd.kuosan.article.model.ArticlePareseModel;
import com.quarevex.common.util.UrlUtils;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleParser {

    public ArticlePareseModel parseArticle(String url) {
        ArticlePareseModel model = null;
        Document doc = null;
        try {
            doc = Jsoup.connect(url).get();
            model = new ArticlePareseModel();
            if (doc != null) {
                Element containEl = doc.getElementById("js_content");
                if (containEl != null) {
                    // ownerDocument is the whole page, so the image search below covers every img
                    // on it, not only those inside js_content.
                    Document wrapDoc = containEl.ownerDocument();
                    Elements imgEls = wrapDoc.getElementsByTag("img");
                    if (imgEls != null && imgEls.size() > 0) {
                        HashMap<String, ArticleImage> hashMap = new HashMap<String, ArticleImage>();
                        for (Element element : imgEls) {
                            ArticleImage articleImage = new ArticleImage();
                            String src = element.attr("src");
                            // Images whose src or data-src contains the given host prefix are
                            // skipped entirely; otherwise both attributes pass through
                            // UrlUtils.getBaseUrl.
                            if (src.indexOf("http://res.wx.qq.com") == -1) {
                                src = UrlUtils.getBaseUrl(src);
                                String dataSrc = element.attr("data-src");
                                if (dataSrc.indexOf("http://res.wx.qq.com") == -1) {
                                    dataSrc = UrlUtils.getBaseUrl(dataSrc);
                                } else {
                                    continue;
                                }
                                // After normalising, each attribute fills in for the other when
                                // empty: an empty src with data-src u stores u as both, and the
                                // reverse works the same way.
                                if (!TextUtils.isEmpty(src)) {
                                    if (!TextUtils.isEmpty(src)) {
                                        articleImage.setSrc(src);
                                    }
                                } else if (!TextUtils.isEmpty(dataSrc)) {
                                    articleImage.setSrc(dataSrc);
                                    src = dataSrc;
                                }
                                if (!TextUtils.isEmpty(dataSrc)) {
                                    articleImage.setDataSrc(dataSrc);
                                } else {
                                    articleImage.setDataSrc(src);
                                    dataSrc = src;
                                }
                                String type = element.attr("data-type");
                                if (!TextUtils.isEmpty(type)) {
                                    articleImage.setPicExtension(type);
                                }

                                // Only images with neither attribute set are dropped here.
                                if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dataSrc)) {
                                    continue;
                                }
                                // A URL suffix after the last dot overrides data-type when it is
                                // shorter than five characters: "pic.jpeg" gives "jpeg", while
                                // "site.com/img" gives "com/img" (7 chars) and keeps data-type.
                                if (src.lastIndexOf(".") != -1) {
                                    String extension = src.substring(src.lastIndexOf(".") + 1);
                                    if (extension.length() < 5) {
                                        articleImage.setPicExtension(extension);
                                    }
                                }
                                // Writing the values back updates the live DOM, which outerHtml
                                // below reflects.
                                element.attr("src", src);
                                element.attr("data-src", dataSrc);
                                articleImage.setPicSourceUrl(src);
                                // Keyed by src, so repeated images collapse to one entry, the last
                                // one seen.
                                hashMap.put(articleImage.getSrc(), articleImage);
                            } else {
                                continue;
                            }
                        }
                        model.setArticleImages(hashMap);
                    }

                    // Searched across the whole page; an iframe with an empty src gets its
                    // data-src copied in when that is non-empty.
                    Elements videoEls = doc.getElementsByClass("video_iframe");
                    for (Element element : videoEls) {
                        String src = element.attr("src");
                        if (TextUtils.isEmpty(src)) {
                            src = element.attr("data-src");
                            if (!TextUtils.isEmpty(src)) {
                                element.attr("src", src);
                            }
                        }

                    }

                    // In a replacement string "\\\"" stands for a plain quote, so the HTML keeps its
                    // quotes as they are: the detail screen parses it as HTML and the request's JSON
                    // escapes it.
                    model.setHtmlContent(containEl.outerHtml().replaceAll("\"", "\\\""));
                }
                // Title and subtitle both take the text of the activity-name element.
                Element titleEl = doc.getElementById("activity-name");
                if (titleEl != null) {
                    model.setTitle(titleEl.text());
                    model.setSubTitle(titleEl.text());
                }
                // Matches the class attribute exactly. Among matches without an id, the last one's
                // own text becomes the author.
                Elements authorEls = doc.getElementsByAttributeValue("class", "rich_media_meta rich_media_meta_text");
                for (Element element : authorEls) {
                    if (TextUtils.isEmpty(element.attr("id"))) {
                        model.setAuthor(element.ownText());
                    }
                }
                Element accountEl = doc.getElementById("post-user");
                if (accountEl != null) {
                    model.setOfficialAccounts(accountEl.text());
                }
            }

        } catch (IOException e) {
            // The failure is only printed; model is still null because it is created after the
            // fetch.
            e.printStackTrace();
        }
        return model;
    }

}
