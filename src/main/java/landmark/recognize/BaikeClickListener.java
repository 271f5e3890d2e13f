/*
 * Opens a web search page for one landmark's name inside LandmarkRecognizeUrlActivity when its
 * "baike" text is tapped. The landmark comes from the page the adapter built, and the activity
 * used to start the page is reached through the adapter's callback object.
 */
package landmark.recognize;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldator.landmark_recognize.bean.LandmarkInfo;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeUrlActivity;

public class BaikeClickListener implements View.OnClickListener {
    public final LandmarkPagerAdapter adapter;
    public final LandmarkInfo info;

    public BaikeClickListener(LandmarkPagerAdapter adapter, LandmarkInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The landmark name is URL-encoded, so names with '&', '#' or spaces keep the query whole.
        String url = "https://www.baidu.com/from=844b/s?word=" + Uri.encode(info.getLandmark()) + "&ts=9511177&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=0695749030&rsv_t=b5cfhEXFxmkcHytZHVXr6mvfY%252FrNh58iYDS5UYaWwHzXbY5dQgzhq45Ahg&sa=ib&ms=1&rsv_pq=0695749030&rsv_sug4=9558&ss=100000000001&inputT=1898&tj=1";
        // The cast assumes the adapter was built with a PagerItemListener; any other
        // PagerItemCallback makes this line throw ClassCastException before any fast-click check.
        PagerItemListener itemListener = (PagerItemListener) adapter.listener;
        // A second tap inside the fast-click window is dropped, so a double tap opens one page
        // instead of two.
        if (!RecognizeUtils.isFastClick()) {
            Intent intent = new Intent(itemListener.activity, LandmarkRecognizeUrlActivity.class);
            // The receiving activity reads the address from the "url" extra.
            intent.putExtra("url", url);
            itemListener.activity.startActivity(intent);
        }
    }
}
