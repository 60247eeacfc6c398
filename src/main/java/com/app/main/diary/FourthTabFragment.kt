package com.app.main.diary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.utils.common.DateUtils
import com.welmeno.wallpaper.taotao.R

/**
 * MainActivity's fourth tab: the diary home of DiaryActivity, without its back arrow.
 */
class FourthTabFragment : Fragment(R.layout.activity_diary) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The diary home opens on today's date.
        view.setupDiaryHome(requireActivity(), DateUtils.today())
        // The layout is shared with DiaryActivity, so its back arrow is hidden here.
        view.findViewById<View>(R.id.iv_back).visibility = View.GONE
    }
}
