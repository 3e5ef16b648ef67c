/*
 * Queues issue downloads, runs each one on a background thread, unzips the finished package and
 * reports progress to the UI through a Handler. The head of mDownloadList is the active slot:
 * download() moves an id to index 0, getDowningIssueId() reads index 0, and REQ_DOWN_DONE removes
 * it and starts the next head. Per-issue state lives in DbCrudServer.isuueMap and is mirrored to
 * the database by changeDownloadState. In the code, 2 marks downloading, 3 waiting or paused, and
 * 5 done. A DownloadThread calls back into the synchronized handleIssueRequest when it ends, which
 * moves the queue forward.
 */
package com.galvovex.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.dpsstore.view.ShelfViewPagerAdapter;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import com.galvovex.dpsstore.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 下载管理类
 */
public class DownloadManager
{
    private static final String TAG = "DownloadManager";

    /**
     * Bundle key under which every UI message carries the issue id.
     */
    public static final String ISSUEMAGGUID = "issueMagguid";// 期刊guid

    private Context mContext;

    /**
     * Volatile because download threads read it when they post messages, while the UI can replace
     * it through updateUIHandler at any time.
     */
    private volatile Handler mUIHandler = null;

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static DownloadManager mDownloadManager = null; // 下载管理类引用

    private DbCrudServer mDbCrudServer; // 数据库操作类

    /**
     * Static, so it is shared by every instance; the constructor clears it and rebuilds it from
     * the database. Index 0 is the issue treated as currently downloading.
     */
    private static ArrayList<String> mDownloadList = new ArrayList<String>(); // 下载列表

    /**
     * Maps an issue id to its latest DownloadThread so that a pause request can reach the running
     * thread.
     */
    private static Map<String, DownloadThread> mDownloadThreads = new HashMap<String, DownloadThread>(); // 下载任务列表

    /***
     * 下载监听类，用于和UI交互
     */
    private DownloadListener mListener = new DownloadListener()
    {

        @Override
        public void onDownloadBegin(String issueMagguid)
        {
            if (mUIHandler != null)
            {
                Message msg = mUIHandler.obtainMessage(0);
                msg.getData().putString(ISSUEMAGGUID, issueMagguid);
                mUIHandler.sendMessage(msg);
            }
            else
            {
                Log.i(TAG, "DownloadListener onDownloadBegin mUIHandler == null");
            }
        }

        @Override
        public void onDownloadSize(String issueMagguid)
        {
            if (mUIHandler != null)
            {
                Message msg = mUIHandler.obtainMessage(1);
                msg.getData().putString(ISSUEMAGGUID, issueMagguid);
                mUIHandler.sendMessage(msg);
            }
            else
            {
                Log.i(TAG, "DownloadListener onDownloadSize mUIHandler == null");
            }
        }

        @Override
        public void onDownloadPause(String issueMagguid)
        {
            if (mUIHandler != null)
            {
                Message msg = mUIHandler.obtainMessage(2);
                msg.getData().putString(ISSUEMAGGUID, issueMagguid);
                mUIHandler.sendMessage(msg);
            }
            else
            {
                Log.i(TAG, "DownloadListener onDownloadPause mUIHandler == null");
            }
        }

        @Override
        public void onUnZip(String issueMagguid)
        {
            if (mUIHandler != null)
            {
                Message msg = mUIHandler.obtainMessage(3);
                msg.getData().putString(ISSUEMAGGUID, issueMagguid);
                mUIHandler.sendMessage(msg);
            }
            else
            {
                Log.i(TAG, "DownloadListener onUnZip mUIHandler == null");
            }
        }

        @Override
        public void onDownloadDone(String issueMagguid)
        {
            if (mUIHandler != null)
            {
                Message msg = mUIHandler.obtainMessage(4);
                msg.getData().putString(ISSUEMAGGUID, issueMagguid);
                mUIHandler.sendMessage(msg);
            }
            else
            {
                Log.i(TAG, "DownloadListener onDownloadDone mUIHandler == null");
            }
        }

        @Override
        public void onDownloadError(String issueMagguid)
        {
            if (mUIHandler != null)
            {
                Message msg = mUIHandler.obtainMessage(5);
                msg.getData().putString(ISSUEMAGGUID, issueMagguid);
                mUIHandler.sendMessage(msg);
            }
            else
            {
                Log.i(TAG, "DownloadListener onDownloadError mUIHandler == null");
            }
        }

    };

    private static final int READ_LEN = 40960; // 每次读取的字节数

    /**
     * Counts constructor runs for the log line only; DownloadThread.run declares its own local
     * count, which hides this one.
     */
    private static int count = 1;

    public void updateUIHandler(Handler mUIHandler)
    {
        Log.i(TAG, "DownloadManager updateUIHandler = " + mUIHandler);
        this.mUIHandler = mUIHandler;
    }

    public Handler getUIHandler()
    {
        Log.i(TAG, "DownloadManager getUIHandler");
        return mUIHandler;
    }

    public boolean isListContainId(String issueId)
    {
        return mDownloadList.contains(issueId);
    }

    /**
     * Runs once from getInstance. An issue left at state 2 from an earlier run has no live thread,
     * so it is demoted to 3 in the in-memory map. The queue is then refilled with the waiting
     * issues in the order the database returns them.
     */
    private DownloadManager(Context context)
    {
        Log.d(TAG, "create DownloadManager count = " + (count++));
        mContext = context;
        mDbCrudServer = DbCrudServer.getInstance(mContext);
        mDbCrudServer.setStartUpState();
        // 启动时把“正在下载”的期刊改为等待状态
        for (String str : DbCrudServer.isuueMap.keySet())
        {
            if (DbCrudServer.isuueMap.get(str).downloadState == 2)
            {
                DbCrudServer.isuueMap.get(str).downloadState = 3;
            }
        }
        mDownloadList.clear();
        ArrayList<String> list = mDbCrudServer.getAllWaitIssues();
        if (list != null)
        {
            for (String string : list)
            {
                addToDownList(string);
                Log.i(TAG, "STATE_DOWNING mDownloadList " + string);
            }
        }
    }

    /**
     * 获得下载管理类的单例引用
     * 
     * @param context
     *            -- 调用者Context
     * @return 一个下载管理类的实例
     */
    public static DownloadManager getInstance(Context context)
    {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore the argument.
        Log.d(TAG, "DownloadManager getInstance");
        if (mDownloadManager == null)
        {
            synchronized (DownloadManager.class)
            {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two instances.
                if (mDownloadManager == null) mDownloadManager = new DownloadManager(context);
            }
        }
        return mDownloadManager;
    }

    /**
     * 向下载列表添加一个issueMagguid
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @return void
     */
    public void addToDownList(String issueMagguid)
    {
        // An index of -1 always falls into the append branch of the two-argument overload.
        addToDownList(-1, issueMagguid);
    }

    /**
     * 向下载列表添加一个issueMagguid，index越界时添加到末尾
     * 
     * @param index
     *            -- 插入位置
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @return void
     */
    public void addToDownList(int index, String issueMagguid)
    {
        // index == size is allowed and means append. Any other out-of-range index, such as -1,
        // also appends instead of throwing.
        if (index >= 0 && index <= mDownloadList.size())
        {
            mDownloadList.add(index, issueMagguid);
        }
        else
        {
            mDownloadList.add(issueMagguid);
        }
    }

    /**
     * 删除下载列表中的一个issueMagguid
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @return void
     */
    public void removeFromDownList(String issueMagguid)
    {
        // Removes only the first occurrence, which is the only one when ids are not queued twice.
        int index = mDownloadList.indexOf(issueMagguid);
        if (index != -1)
        {
            removeFromDownList(index);
        }
    }

    /**
     * 删除下载列表中的一个issueMagguid
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @return void
     */
    public void deleteFromDownList(String issueMagguid)
    {
        int index = mDownloadList.indexOf(issueMagguid);
        if (index != -1)
        {
            mDownloadList.remove(index);
        }
        if (mDownloadThreads.containsKey(issueMagguid))
        {
            mDownloadThreads.remove(issueMagguid);
        }
    }

    /**
     * 删除下载列表中的一个下标为index的issueMagguid
     * 
     * @param index
     *            -- 期刊issueMagguid的下标
     * @return void
     */
    public void removeFromDownList(int index)
    {
        // The thread map entry is removed before the list entry because its key is read from the
        // list at this index.
        if (index >= 0 && index < mDownloadList.size())
        {
            if (mDownloadThreads.containsKey(mDownloadList.get(index)))
            {
                mDownloadThreads.remove(mDownloadList.get(index));
            }
            mDownloadList.remove(index);
        }
    }

    /**
     * 当前下载list中list[0]的pdf是否正在下载
     * 
     * @return 正在下载返回true
     */
    public boolean getDowning()
    {
        // Looks only at the queue head. An issue further down the queue is never reported as
        // downloading, even if its state is 2.
        if(mDownloadList != null && mDownloadList.size() != 0 ){
            PdfDownloadListInfo info = DbCrudServer.isuueMap.get(mDownloadList.get(0));
            if(info == null){
                return false;
            }
            if(info.downloadState == 2 ){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /** 
     * returnValue==null表示当前队列没有在下载的pdf
     * @return 正在下载的期刊issueMagguid
     */
    public String getDowningIssueId()
    {
        if(mDownloadList != null && mDownloadList.size() != 0 ){
            PdfDownloadListInfo info = DbCrudServer.isuueMap.get(mDownloadList.get(0));
            if(info == null){
                return null;
            }
            if(info.downloadState == 2){
                return mDownloadList.get(0);
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Restarts whatever sits at the head of the queue; does nothing when the queue is empty.
     */
    public void restartDownlaod()
    {
        if(mDownloadList != null){
            if(mDownloadList.size() > 0){
                handleIssueRequest(mDownloadList.get(0), DownloadManager.REQ_DOWN_NOW , true);
            }
        }
    }

    /**********************************************
     * 状态机处理流程
     ***********************************************/
    // 立即开始下载
    public static final int REQ_DOWN_NOW = 0; // 立即开始下载

    public static final int REQ_DOWN_LATER = 1; // 稍后开始下载

    public static final int REQ_PAUSE_DOWN = 2; // 暂停下载

    public static final int REQ_DOWN_DONE = 3; // 下载完成

    /**
     * 处理期刊的下载请求：加入下载队列，或切换下载与暂停
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     */
    // 加入下载队列的方法，调用这个
    public synchronized void handleIssueRequest(String issueMagguid)
    {
        // 当前正在下载的issueMagguid
        String curDownId = getDowningIssueId();
        Log.d(TAG, "==========handleIssueRequest==========");
        Log.d(TAG, "issueMagguid = " + issueMagguid);
        Log.d(TAG, "curDownId = " + curDownId);
        if (mDownloadList.contains(issueMagguid))
        {// 当前下载列表中存在该期刊
            Log.d(TAG, "mDownloadList contains issueMagguid");
            if (curDownId == null) // 如果没有期刊正在下载，则立即开始下载
            {
                Log.d(TAG, "马上下载 curDownId == null");
                handleIssueRequest(issueMagguid, REQ_DOWN_NOW, true);
            }
            else if (curDownId.equals(issueMagguid)) // 如果该期刊正在下载，则暂停下载
            {
                Log.d(TAG, "暂定当前 curDownId == issueMagguid");
                handleIssueRequest(curDownId, REQ_PAUSE_DOWN, true);
            }
            else
            {
                Log.d(TAG, "暂定当前，下载请求的期刊 curDownId != issueMagguid");
                // REQ_PAUSE_DOWN acts on the queue head, so the active issue is paused before
                // download() moves the requested id to index 0.
                handleIssueRequest(curDownId, REQ_PAUSE_DOWN, true);
                handleIssueRequest(issueMagguid, REQ_DOWN_NOW, true);
            }

        }
        else
        { // 当前下载列表中不存在该期刊
            Log.d(TAG, "mDownloadList donot contains issueMagguid");
            // Appending first means that the REQ_DOWN_NOW below finds the id in the list, and
            // download() moves it to the front.
            addToDownList(issueMagguid);

            if (curDownId == null)
            {
                Log.d(TAG, "马上下载 curDownId == null");
                handleIssueRequest(issueMagguid, REQ_DOWN_NOW, true);
            }
            else
            {
                Log.d(TAG, "加入队列排队 curDownId != null");
                handleIssueRequest(issueMagguid, REQ_DOWN_LATER, true);
                // The waiting issue is reported as paused so the UI shows it as not running.
                mListener.onDownloadPause(issueMagguid);
            }
        }
        Log.d(TAG, "==========handleIssueRequest==========");

    }// handleIssueRequest

    /**
     * Shorthand that always passes changeState = true.
     */
    private boolean handleIssueRequest(String issueMagguid, int type, boolean changeBT)
    {
        return handleIssueRequest(issueMagguid, type, changeBT, true);
    }

    /**
     * 处理状态机
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @param type
     *            -- 动作号
     * @param changeBT
     *            -- 暂停时是否通知UI
     * @param changeState
     *            -- 暂停时是否变更下载状态
     * @return 总是返回true
     */
    public synchronized boolean handleIssueRequest(String issueMagguid, int type, boolean changeBT, boolean changeState)
    {
        Log.i(TAG, "handleIssueRequest " + " issueMagguid = " + issueMagguid + ", changeBT = " + changeBT
                + ", changeState = " + changeState);

        switch (type)
        {
            case REQ_DOWN_NOW: // 立即下载
            {
                Log.i(TAG, "REQ_DOWN_NOW");
                // download() places the id at the head of the queue before it starts the thread.
                // When it refuses, the issue is set back to waiting (3) through REQ_DOWN_LATER.
                if (download(issueMagguid))
                {
                    changeDownloadState(issueMagguid, 2);
                }
                else
                {
                    handleIssueRequest(issueMagguid, REQ_DOWN_LATER, true);
                }
                break;
            }
            case REQ_PAUSE_DOWN: // 暂停下载
            {
                Log.i(TAG, "REQ_PAUSE_DOWN start");
                if (mDownloadList == null || mDownloadList.size() == 0)
                {
                    break;
                }
                // Pausing ignores the issueMagguid argument and always targets the queue head.
                String curId = mDownloadList.get(0);

                PdfDownloadListInfo info = DbCrudServer.isuueMap.get(curId);
                if (info == null || mDownloadList == null
                        || mDownloadList.size() == 0
                        || !(info.downloadState == 2))
                {
                    Log.i(TAG, "REQ_PAUSE_DOWN bu yong");
                    break;
                }

                // A head that is still at state 2 but already fully received is left alone, so its
                // thread can go on to unzip and finish.
                if (info.downloadState == 2 && info.getFinished() == true)
                {
                    break;
                }

                Log.i(TAG, "REQ_PAUSE_DOWN issueMagguid = " + curId);
                // With changeState false, the thread is stopped but the stored state stays 2 and
                // the UI is not told.
                if (changeState)
                {
                    changeDownloadState(curId, 3);
                    if (changeBT)
                    {
                        mListener.onDownloadPause(curId);
                    }
                }
                DownloadThread mDownloadTask = mDownloadThreads.get(curId);
                if (mDownloadTask != null)
                {
                    Log.i(TAG, "REQ_PAUSE_DOWN mDownloadTask != null");
                    // The flag is read by the thread between reads, so it stops after the current
                    // chunk rather than at once.
                    mDownloadTask.setPaused(true);
                }
                else
                {
                    Log.i(TAG, "REQ_PAUSE_DOWN mDownloadTask == null");
                }
                Log.i(TAG, "handleIssueRequest REQ_DOWN_PAUSE issueMagguid = " + curId + ", ok");

                break;
            }
            case REQ_DOWN_LATER: { // 放入队列，稍后等待下载
                Log.i(TAG, "REQ_DOWN_LATER");
                changeDownloadState(issueMagguid, 3);
                break;

            }
            case REQ_DOWN_DONE: // 下载完成
            {
                Log.i(TAG, "handleIssueRequest STATE_DONE issueMagguid = " + issueMagguid);

                // State 5 is written and the UI told before the issue leaves the queue, so a
                // handler that reads the state sees it as done.
                changeDownloadState(issueMagguid, 5);
                mListener.onDownloadDone(issueMagguid);

                if (mDownloadList.contains(issueMagguid))
                {
                    removeFromDownList(issueMagguid);
                }

                // In shelf edit mode the queue is not advanced, and the next head waits until
                // something calls restartDownlaod or handleIssueRequest.
                if (mDownloadList.size() > 0 && !ShelfViewPagerAdapter.IsEditModel())
                { // 启动下一个下载
                    handleIssueRequest(mDownloadList.get(0), REQ_DOWN_NOW, true);
                }
                break;
            }

            default:
            {
                break;
            }
        }// switch

        return true;
    }

    /**
     * 变更数据库某一期刊的下载状态
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @param downLoadState
     *            -- 下载状态
     * @return void
     */
    private void changeDownloadState(String issueMagguid, int downLoadState)
    {
        PdfDownloadListInfo info = DbCrudServer.isuueMap.get(issueMagguid);
        if (info != null)
        {
            info.downloadState = downLoadState;
        }
        mDbCrudServer.updateIssueDownState(issueMagguid, downLoadState);
    }// changeDownloadState

    /**
     * 开始下载
     * 
     * @param issueMagguid
     *            -- 期刊issueMagguid
     * @return 是否已启动下载线程
     */
    private boolean download(String issueMagguid)
    {
        Log.i("ShelfGridAdapter", "download issueMagguid = " + issueMagguid);
        int index = mDownloadList.indexOf(issueMagguid);
        Log.i("ShelfGridAdapter", "index = " + index);
        if (index != -1)
        {
            // Removing and then re-inserting at 0 moves an id that is already queued to the front
            // without duplicating it.
            removeFromDownList(index);
        }
        addToDownList(0, issueMagguid);
        Log.i("ShelfGridAdapter", "mDownloadList.get(0) = " + mDownloadList.get(0));

        PdfDownloadListInfo info = DbCrudServer.isuueMap.get(issueMagguid);
        if (info == null)
        {
            return false;
        }

        // Storage is checked against the full package size, not the remaining bytes. On failure
        // the issue goes to waiting and an error event is sent before false is returned.
        if (!FileUtils.isSDFreeSizeEnough(info.dataPackageSize))
        {
            handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_LATER, true);
            mListener.onDownloadError(issueMagguid);
            return false;
        }

        // A previous thread for the same issue is only dropped from the map, not paused, so pause
        // requests from now on reach only the new thread.
        if (mDownloadThreads.containsKey(issueMagguid))
        {
            mDownloadThreads.remove(issueMagguid);
        }
        DownloadThread mDownloadTask = new DownloadThread(issueMagguid);
        mDownloadThreads.put(issueMagguid, mDownloadTask);
        mDownloadTask.start();

        return true;
    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread
    {

        private String issueMagguid;

        public DownloadThread(String issueMagguid)
        {
            Log.d(TAG, "DownloadTask create issueMagguid = " + issueMagguid);
            this.issueMagguid = issueMagguid;
        }

        /**
         * Volatile so that a setPaused(true) from the UI thread is seen by the read loop.
         */
        private volatile boolean pause = false;

        public void setPaused(boolean p)
        {
            pause = p;
        }

        public boolean getPaused()
        {
            return pause;
        }

        @Override
        public void run()
        {
            Log.i(TAG, "DownloadTask run issueMagguid = " + issueMagguid);

            PdfDownloadListInfo info = DbCrudServer.isuueMap.get(issueMagguid);
            if (info == null)
            {
                handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_LATER, true);
                mListener.onDownloadError(issueMagguid);
                return;
            }

            mListener.onDownloadBegin(issueMagguid);

            String downpath = info.dataPackageURL;
            // Each issue gets its own directory under the download root, named by its id, and the
            // package keeps the file name taken from its URL.
            String dirpath = FileUtils.DIR_DOWNLOAD + File.separator + issueMagguid + File.separator;
            String filename = HTTPUtils.getFileName(downpath);

            File mkd = new File(dirpath);
            if (!mkd.exists())
            {
                mkd.mkdirs();
            }

            String filepath = dirpath + filename;

            int fileSize = info.dataPackageSize; // 数据包总大小
            int downSize = info.downloadedFileSize; // 已下载的大小
            File threadFile = null;
            RandomAccessFile fos = null;
            InputStream is = null;
            // Example: a 1,000,000-byte package gives down_step 10,000.
            int down_step = fileSize / 100;
            int step = 0;

            Log.i(TAG, "filename = " + filepath + ", downpath = " + downpath);
            Log.i(TAG, "atart down fileSize=" + fileSize + " startPos = " + downSize);
            try
            {
                // A non-positive total or a negative offset goes straight to the catch block. The
                // code after the try then treats it as unfinished, so the issue is marked waiting
                // and reported as an error.
                if (fileSize <= 0 || downSize < 0)
                {
                    throw new Exception("fileSize <= 0 || downSize < 0");
                }
                // Every byte was already recorded, so the network is skipped and the package goes
                // straight to unzipping, as when an earlier run stopped between download and
                // extraction.
                if (fileSize == downSize) // 如果已经下载到文件的最后
                {
                    boolean unZipSucc = DecompressZip(dirpath, filename, issueMagguid);
                    if(unZipSucc){
                        handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_DONE, true);
                    }else{
                        handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_LATER, true);
                        mListener.onDownloadError(issueMagguid);
                    }
                    return;
                }

                if (downSize > fileSize) // 本地大小大于服务器大小
                {
                    // A recorded size larger than the total cannot be resumed, so the download
                    // starts again from byte 0.
                    info.downloadedFileSize = downSize = 0; // 重新下载
                }
                is = HttpUtils.getPartInputStream(downpath, downSize, fileSize);
                if (is == null)
                {
                    Log.i(TAG, "get inputStream null");
                    throw new Exception("get inputStream null");
                }
                threadFile = new File(filepath);
                // The "rwd" mode makes each write reach the storage device before it returns. That
                // keeps the file content in step with the downloadedFileSize saved after each
                // chunk.
                fos = new RandomAccessFile(threadFile, "rwd");

                // The file is pre-sized to the full package length. A length that does not match
                // means the partial data cannot be trusted, so the file is reset to fileSize and
                // reopened.
                if (fos.length() == 0 || fos.length() != fileSize)
                {
                    Log.i(TAG, "threadFile.setLength(fileSize)");
                    fos.setLength(fileSize); // 创建一个大小固定的文件
                    fos.close();
                    fos = new RandomAccessFile(threadFile, "rwd");
                    // A stream opened at a non-zero offset no longer fits the reset file. It is
                    // closed and reopened from byte 0, and the saved offset is cleared.
                    if (downSize != 0)
                    {
                        is.close();
                        info.downloadedFileSize = downSize = 0;
                        is = HttpUtils.getPartInputStream(downpath, downSize, fileSize);
                        if (is == null)
                        {
                            throw new Exception("get inputStream null");
                        }
                    }
                }
                else
                {
                    Log.i(TAG, "threadFile.seek(downSize)");
                    // The file already has the expected length, so writing resumes at the recorded
                    // offset. Example: 300,000 of 1,000,000 bytes recorded means the first write
                    // lands at byte 300,000.
                    fos.seek(downSize); // 如果存在文件，而且大小相等，则将文件指针移动到已下载部分的末尾

                }

                int bytesLen = 0;
                // Local retry budget. The loop runs while count >= 0, so it ends after four
                // end-of-stream reads in total.
                int count = 3;
                byte[] buf = new byte[READ_LEN];
                // 读到流末尾时最多再重试count次
                while (!pause && count >= 0)
                {
                    if ((bytesLen = is.read(buf, 0, READ_LEN)) == -1)
                    {
                        count--;
                        continue;
                    }
                    fos.write(buf, 0, bytesLen);
                    step += bytesLen;
                    if (step > down_step)
                    {
                        step = 0;
                    }
                    // On pause, the chunk just written is not added to downloadedFileSize. The
                    // next resume asks for it again from the recorded offset and overwrites the
                    // same bytes. This return still runs the finally block but skips the
                    // completion code below.
                    if (pause)
                    {
                        Log.i(TAG, "2 exit == true 退出");
                        return;
                    }
                    // Progress is saved to the database after each chunk so that a restart resumes
                    // from here, and the UI is told through message 1.
                    info.downloadedFileSize += bytesLen;
                    mDbCrudServer.updateDownSize(issueMagguid, info.downloadedFileSize);
                    mListener.onDownloadSize(issueMagguid);
                }

                fos.close();
                is.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (fos != null) fos.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (is != null) is.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Completion is judged by info.getFinished(), not by how the loop ended. A loop that
            // ran out of retries before all bytes arrived, or a pause set before the first read,
            // ends in the waiting state with an error event.
            if(!pause && info.getFinished()){
                boolean unZipSucc = DecompressZip(dirpath, filename, issueMagguid);
                // A failed extraction leaves downloadedFileSize at the full size, so the next
                // start takes the fileSize == downSize branch and tries only the unzip again.
                if(unZipSucc){
                    handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_DONE, true);
                }else{
                    handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_LATER, true);
                    mListener.onDownloadError(issueMagguid);
                }
            }else{
                handleIssueRequest(issueMagguid, DownloadManager.REQ_DOWN_LATER, true);
                mListener.onDownloadError(issueMagguid);
            }

        }// run
    }// DownloadTask

    /**
     * 解压缩，解出的文件以zip文件名加条目扩展名命名
     * @param dirPath 解压目录
     * @param zipName zip文件名
     * @param issueMagguid 期刊guid
     * @return 是否解压成功
     */
    private boolean DecompressZip(String dirPath, String zipName, String issueMagguid){
        mListener.onUnZip(issueMagguid);
        ZipFile zipFile = null;
        BufferedInputStream bin = null;
        BufferedOutputStream Bout = null;
        try {

            File fileDir = new File(dirPath);
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            
            //解压缩
            zipFile = new ZipFile(dirPath+"/"+ zipName);    
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while(e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                System.out.println("Extracting: " +entry);
                bin = new BufferedInputStream(zipFile.getInputStream(entry));
                int b;
                byte buffer[] = new byte[2048];
                // An entry name without a dot, or a zip name without ".zip", makes substring get a
                // -1 index and throw. The catch block turns that into a false result.
                String strEntryName=zipName.substring(0, zipName.lastIndexOf(".zip")) + entry.getName().substring(entry.getName().lastIndexOf("."));
                FileOutputStream out = new FileOutputStream(dirPath +"/"+ strEntryName);
                System.out.println("entry.getName(): "+strEntryName);
                 
                Bout = new BufferedOutputStream(out, 2048);
                    
                while ((b = bin.read(buffer, 0, 2048)) != -1) {
                    Bout.write(buffer, 0, b);

                }

                Bout.flush();
                // Each entry's streams are closed inside the loop. The finally block closes only
                // the last pair again, plus the ZipFile.
                Bout.close(); 
                bin.close();
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                if (Bout != null) Bout.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (bin != null) bin.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (zipFile != null) zipFile.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
