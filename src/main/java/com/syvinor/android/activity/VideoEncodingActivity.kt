/*
 * Encrypts each file found in the lite app's original video directory into the main original video
 * directory, one at a time, while showing a title screen and a progress bar. onCreate draws the
 * background, grabs the progress bar, lays out the screen, then defers the first encryption by 100
 * ms. Each VideoEncryptTask reports back through onEncryptionCompleted, which advances count and
 * starts the task for the next name, so a new task is started only from that callback. Once the
 * last file is done, or if there were none, the lite directory is deleted,
 * VIDEO_ENCODING_SCREEN_CODE is set as the result and the activity finishes.
 */
package com.syvinor.android.activity

import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import app.log.Log2
import app.download.task.VideoEncryptTask

import com.syvinor.android.R
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.customview.CircledBgLayout
import com.syvinor.android.customview.CustomTextDesign
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.FileManager
import com.syvinor.android.utility.DeviceDisplayInfo

import java.io.File

class VideoEncodingActivity : AppBaseActivity(),
    VideoEncryptTask.EncryptionListener {
    /**
     * Set in initBg, which must run before setBackground reads it.
     */
    private lateinit var mProgressBar: ProgressBar
    private val logTag: String = "VideoEncodingActivity"
    /**
     * Entry names are read once when the activity is constructed and never refreshed. The array's
     * size serves as both the progress maximum and the finish condition.
     */
    private var mVideosFileArr =
        FileManager.getInstance().liteAppOriginalVideoDir.list()
    /**
     * Index of the file being encrypted, which equals the number of completed files.
     */
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_encoding)
        initBg()
        setBackground()
        // Encryption starts 100 ms after onCreate, through the Handler, rather than inside
        // onCreate itself.
        Handler().postDelayed({ doVideoEncodingHere() }, 100)
    }

    private fun doVideoEncodingHere() {
        if (mVideosFileArr.size == 0) {
            Log2.debug(logTag, "mVideosFileArr isEmpty ")
            deleteOldLiteAppFiles()
            setResult(ConstantKey.VIDEO_ENCODING_SCREEN_CODE)
            finish()
        } else {
            Log2.debug(logTag, "mVideosFileArr isNotEmpty ")
        }

        // finish() does not stop this method, so this return keeps the empty case from indexing
        // the array.
        if (mVideosFileArr.isEmpty()) return

        mProgressBar!!.max = mVideosFileArr.size
        Log2.debug(logTag, "mVideosFileArr mProgressBar.max " + mProgressBar!!.max)
        if (mVideosFileArr[count].length > 0) {
            // Source and destination share the entry name: the file is read from the lite
            // directory and written under originalVideoDir.
            val videoEncryptTask = VideoEncryptTask(
                File(
                    FileManager.getInstance().liteAppOriginalVideoDir.toString() + "/" + mVideosFileArr[count]
                ), File(
                    FileManager.getInstance().originalVideoDir, mVideosFileArr[count]
                )
            )
            videoEncryptTask.setCallBackListener(this)
            videoEncryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun deleteOldLiteAppFiles() {
        FileManager.getInstance().deleteLiteAppFileDir()
    }

    private fun setBackground() {
        val height = (DeviceDisplayInfo.Height * 0.96f).toInt()
        ViewLayoutParams.setRelativeLayoutParams(
            findViewById(R.id.id_parent_lyt),
            DeviceDisplayInfo.Width, height
        )

        // The upgrade image is as wide as the screen at a 2.85:1 ratio. A 1920 px width gives a
        // height of 673 px, cut to 585 high and 1728 wide when DeviceRatio exceeds 2.
        var upgradeHeight =
            (DeviceDisplayInfo.Width.toFloat() / 2.85f).toInt()
        var upgradeWidth = DeviceDisplayInfo.Width

        if (DeviceDisplayInfo.DeviceRatio > 2.0) {
            // smaller upgrade image on devices with a ratio above 2
            upgradeHeight = (upgradeHeight * 0.87f).toInt()
            upgradeWidth = (upgradeWidth * 0.9f).toInt()
        }
        val actualHeight = DeviceDisplayInfo.DeviceRatio
        // With a screen height of 1080 the parent is 1036 tall, leaving 1036 - 673 = 363 for the
        // title block. A quarter of that (90) is reserved for the progress bar.
        val titleContentHeight = height - upgradeHeight
        val progressBarHeight = titleContentHeight / 4
        ViewLayoutParams.setRelativeParams(
            findViewById(R.id.id_title_lyt),
            DeviceDisplayInfo.Width,
            titleContentHeight
        )

        ViewLayoutParams.initParams(
            findViewById<RelativeLayout>(R.id.id_title_txt_parent_lyt),
            DeviceDisplayInfo.Width, titleContentHeight - progressBarHeight
        )
        ViewLayoutParams.initParams(
            findViewById<RelativeLayout>(R.id.id_progressbar_lyt),
            0, titleContentHeight / 3
        )

        // The progress bar is 44% of screen width and 22% of its reserved band, for example 844 x
        // 19.
        ViewLayoutParams.setRelativeLayoutParams(
            mProgressBar, (DeviceDisplayInfo.Width * 0.44f)
                .toInt(), (progressBarHeight * 0.22f).toInt()
        )
        ViewLayoutParams.setRelativeParams(
            findViewById(R.id.upgrade_char_lyt), 0, upgradeHeight
        )
        ViewLayoutParams.setRelativeParams(
            findViewById(R.id.id_upgrade_img), upgradeWidth, upgradeHeight
        )


        val titleText = findViewById<CustomTextDesign>(R.id.id_tittle_txt)
        // The title text area is the title block minus the progress band (273 in the example),
        // giving heights of 91 and 68, or 56 and 48 when DeviceRatio is below 1.5. Font sizes
        // derive from upgradeHeight: 77 and 58 for 673.
        val textSIze = (upgradeHeight / 8.67f).toInt()
        val titleTextHeight = (titleContentHeight - progressBarHeight).toFloat()
        var titleHeight = (titleTextHeight / 3f).toInt()
        var subtitleHeight = (titleTextHeight / 4f).toInt()
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            titleHeight = (titleTextHeight / 4.8f).toInt()
            subtitleHeight = (titleTextHeight / 5.6f).toInt()
        }
        ViewLayoutParams.setRelativeLayoutParams(titleText, 0, titleHeight)
        titleText.SetAttributes(
            this, textSIze,
            resources.getString(R.string.upgrade_title), Color.parseColor("#2119FC")
        )

        val subtitleText = findViewById<CustomTextDesign>(R.id.id_subtittle_txt)
        ViewLayoutParams.setRelativeLayoutParams(subtitleText, 0, subtitleHeight)
        subtitleText.SetAttributes(
            this, (upgradeHeight / 11.57f).toInt(),
            resources.getString(R.string.upgrade_subtitle), Color.parseColor("#2119FC")
        )
    }

    private fun initBg() {
        findViewById<CircledBgLayout>(R.id.id_bg)
            .drawDefaultBg(
                ContextCompat.getColor(this, R.color.bg_default),
                ContextCompat.getColor(this, R.color.drop_shadow_color),
                ContextCompat.getColor(this, R.color.bg_circles_default)
            )

        mProgressBar = findViewById(R.id.progress_bar)
    }

    override fun onEncryptionCompleted() {
        // Each completion advances count. When count reaches the number of entries, the bar is
        // filled, the lite directory is deleted and the result is set. With three files,
        // completions move count to 1 and 2, each starting the next task and updating the bar, and
        // the third completion finishes the activity.
        count++
        if (mVideosFileArr.isEmpty() || mVideosFileArr.size <= count) {
            updateProgressBar(count)
            if (mVideosFileArr.size == count) {
                deleteOldLiteAppFiles()
                Log2.debug(
                    logTag,
                    "mVideosFileArr Completed all video encoding " + mVideosFileArr.size
                )
                setResult(ConstantKey.VIDEO_ENCODING_SCREEN_CODE)
                finish()
            }
        } else {
            Log2.debug(logTag, "mVideosFileArr mProgressBar.progress " + mProgressBar!!.progress)
            if (mVideosFileArr[count].length > 0) {
                val videoEncryptTask = VideoEncryptTask(
                    File(
                        FileManager.getInstance().liteAppOriginalVideoDir.toString() + "/" + mVideosFileArr[count]
                    ), File(
                        FileManager.getInstance().originalVideoDir, mVideosFileArr[count]
                    )
                )
                videoEncryptTask.setCallBackListener(this)
                videoEncryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            updateProgressBar(count)
        }
    }

    private fun updateProgressBar(progressVal: Int) {
        // The bar's max was set to the entry count, so progress equal to that count shows it full.
        mProgressBar?.progress = progressVal
        Log2.debug(
            logTag,
            "mVideosFileArr progressVal " + progressVal + ", " + mProgressBar!!.progress
        )
    }
}
