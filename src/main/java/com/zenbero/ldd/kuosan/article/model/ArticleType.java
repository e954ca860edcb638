/*
 * Holds one article category in the shape of the sample: a numeric id, a name, the insert time as
 * text and a numeric parent id, plus a boolean isChecked flag that the sample has no key for.
 */
package com.zenbero.ldd.kuosan.article.model;

import java.io.Serializable;

public class ArticleType implements Serializable {

        /**
         * ArticleCategoryId : 11
         * CategoryName : 要闻
         * InsertTime : 0001-01-01T00:00:00
         * ParentId : 0
         */

        private long ArticleCategoryId;
        private String CategoryName;
        private String InsertTime;
        /**
         * ParentId is a long here, while GetArticleCategoryListReq sends ParentId as an int, so
         * passing this value there needs an explicit cast.
         */
        private long ParentId;
        /**
         * isChecked defaults to false; its accessors are isChecked() and setChecked().
         */
        private boolean isChecked;

        public long getArticleCategoryId() {
            return ArticleCategoryId;
        }

        public void setArticleCategoryId(long articleCategoryId) {
            ArticleCategoryId = articleCategoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public String getInsertTime() {
            return InsertTime;
        }

        public void setInsertTime(String insertTime) {
            InsertTime = insertTime;
        }

        public long getParentId() {
            return ParentId;
        }

        public void setParentId(long parentId) {
            ParentId = parentId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

}
