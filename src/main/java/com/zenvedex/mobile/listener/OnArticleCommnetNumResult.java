/*
 * Callback reporting an article's comment count, its id and list position.
 */
package com.zenvedex.mobile.listener;

public interface OnArticleCommnetNumResult {
    void setCommentNum(String currentNum,String articleId,int pos);
}
