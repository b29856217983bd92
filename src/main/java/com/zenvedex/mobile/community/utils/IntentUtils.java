/*
 * Opens the screen for a content item. It maps IntentBean's contentType string to a JumpHelper
 * call and passes the document id, plus year and period for magazines.
 */
package com.zenvedex.mobile.community.utils;

import android.content.Context;

import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.IntentBean;

public class IntentUtils {
    public static void intentToAct(Context context, IntentBean intentBean) {
        String type = intentBean.getContentType();

        // Comparisons are written constant-first, so a null contentType matches nothing and, like
        // any unknown type, opens no screen.
        if("magazine".equals(type)){
            JumpHelper.openMagazineActivity(intentBean.getDocId(),intentBean.getYear(),intentBean.getPeriod());
        }else if ("listenbook".equals(type)){
            JumpHelper.openListenBookActivity(intentBean.getDocId());
        }else if ("course".equals(type)){
            JumpHelper.openCourseActivity(intentBean.getDocId(), 3,false);
        }else if ("special".equals(type)){
            JumpHelper.openSpecialActivity(intentBean.getDocId(),3,false);
        }else if ("contRadio".equals(type)){
            // Several content types share openManuscriptActivity and differ only by the second
            // argument string.
            JumpHelper.openManuscriptActivity(intentBean.getDocId(),"contradio");
        }else if ("contEditQa".equals(type)){
            JumpHelper.openManuscriptActivity(intentBean.getDocId(),"editorqa");
        }else if ("interview".equals(type)){
            JumpHelper.openInterViewDetailActivity(intentBean.getDocId());
        }else if ("contPicture".equals(type)){
            JumpHelper.openManuscriptActivity(intentBean.getDocId(),"article_detail");
        }else if ("readbookPicture".equals(type)||"readbookRadio".equals(type)){
            JumpHelper.openManuscriptActivity(intentBean.getDocId(),"readbook");
        }
    }
}
