/*
 * Opens a web page for one animal when its link is tapped. It uses the baike URL from the animal's
 * info when there is one, and otherwise a fixed search URL with the animal's name as the word. The
 * page is launched through the adapter's callback context.
 */
package animal.recognize.support;

import android.content.Intent;
import android.view.View;

import com.raldator.animal_recognize.bean.AnimalInfo;
import com.raldator.animal_recognize.ui.AnimalRecognizeUrlActivity;

public class BaikeClickListener implements View.OnClickListener {
    public final AnimalPagerAdapter adapter;
    public final AnimalInfo info;

    public BaikeClickListener(AnimalPagerAdapter adapter, AnimalInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // This fixed URL is only the fallback, used when the baike info or its URL is null.
        String url = "https://www.baidu.com/from=844b/s?word=" + info.getName() + "&ts=9511177&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=0695749030&rsv_t=b5cfhEXFxmkcHytZHVXr6mvfY%252FrNh58iYDS5UYaWwHzXbY5dQgzhq45Ahg&sa=ib&ms=1&rsv_pq=0695749030&rsv_sug4=9558&ss=100000000001&inputT=1898&tj=1";
        if (info.getBaike_info() != null && info.getBaike_info().getBaike_url() != null) {
            url = info.getBaike_info().getBaike_url();
        }
        // The adapter's callback must be a ResultItemCallback, because its context starts the
        // activity.
        ResultItemCallback callback = (ResultItemCallback) adapter.callback;
        // A click that AnimalUtil flags as fast starts nothing, which stops repeated taps from
        // opening duplicate pages.
        if (!AnimalUtil.isFastClick()) {
            Intent intent = new Intent(callback.context, AnimalRecognizeUrlActivity.class);
            intent.putExtra("url", url);
            callback.context.startActivity(intent);
        }
    }
}
