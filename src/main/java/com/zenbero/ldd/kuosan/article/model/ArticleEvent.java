/*
 * Event object carrying an integer code, fixed at construction, and an optional payload set
 * afterwards; the payload's type depends on the code.
 */
package com.zenbero.ldd.kuosan.article.model;

/**
 * 文章相关的EventBus事件
 * code 1：开始上传图片和文章；2：无object时开始上传文章，文章上传完成时object为返回的Article；
 * 3：广告模板已修改，重新加载模板
 */
public class ArticleEvent {

    private int code;

    private Object object;

    public ArticleEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
