/*
 * Deletes in the background the downloads selected in DownloadListActivity. The beans arrive as
 * the serializable "delet" extra; for each one with a FileInfo it removes DownLoadCenter's records
 * by file name and deletes the local file at its path. As an IntentService it handles intents on a
 * worker thread, one at a time.
 */
package com.zenvedex.mobile.download.activity;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import cn.britenor.downlibrary.DownLoadCenter;

import com.zenvedex.mobile.model.DownloadListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyIntentService extends IntentService {
    private static final String TAG = "MyIntentService";

    /**
     * Holds the current batch; deleteSingleFile reads it, so it must be set before that call.
     */
    private List<DownloadListBean> delet;

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Beans without FileInfo are skipped. Any other exception ends the remaining deletions of
        // this batch. It is only logged.
        try {

            delet = (List<DownloadListBean>) intent.getSerializableExtra("delet");
            final List<DownloadListBean> tests = new ArrayList<>(delet);
            Log.d(TAG, "onHandleIntent" + tests);
            for (DownloadListBean p : tests) {
                if (p.getFileInfo() == null) {
                    continue;
                }
                deleteSingleFile(p.getFileInfo().getFilePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean deleteSingleFile(String filePath) {
        // Each call removes the records of every bean in the batch, so three beans give nine
        // deleteFileInfoByFileNames calls in total.
        for (DownloadListBean p : delet) {
            if (p.getFileInfo() == null) {
                continue;
            }
            boolean isSuccess = DownLoadCenter.getInstance().deleteFileInfoByFileNames(p.getFileInfo().getFileName());
            Log.d("tag", "isSuccess " + isSuccess);
        }
        File file = null;
        try{
            file = new File(filePath);
            // Only an existing regular file is deleted; a missing path falls through.
            if(file.exists() && file.isFile()){
                if(file.delete()){
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            if(file != null && !file.exists() && !file.isFile()){
                Log.d("tag","false");
            }
        }
        // Returns true whether or not a file was deleted; the caller ignores the result.
        return true;
    }
}
