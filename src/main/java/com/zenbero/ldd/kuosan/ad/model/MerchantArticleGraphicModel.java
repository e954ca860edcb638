/*
 * Holds one image-and-text entry for a template: a picture, a name, a description and a link URL,
 * plus the template id as a long. The setters store values as given. The Pic is kept by reference,
 * and any field left unset stays null, or 0 for the id.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class MerchantArticleGraphicModel implements Serializable {
    private long MerchantTempletId;
    private Pic GraphicPic;
    private String GraphicName;
    private String GraphicDescription;
    private String GraphicUrl;

    public long getMerchantTempletId() {
        return MerchantTempletId;
    }

    public void setMerchantTempletId(long merchantTempletId) {
        MerchantTempletId = merchantTempletId;
    }

    public Pic getGraphicPic() {
        return GraphicPic;
    }

    public void setGraphicPic(Pic graphicPic) {
        GraphicPic = graphicPic;
    }

    public String getGraphicName() {
        return GraphicName;
    }

    public void setGraphicName(String graphicName) {
        GraphicName = graphicName;
    }

    public String getGraphicDescription() {
        return GraphicDescription;
    }

    public void setGraphicDescription(String graphicDescription) {
        GraphicDescription = graphicDescription;
    }

    public String getGraphicUrl() {
        return GraphicUrl;
    }

    public void setGraphicUrl(String graphicUrl) {
        GraphicUrl = graphicUrl;
    }
}
