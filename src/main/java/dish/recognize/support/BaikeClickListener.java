/*
 * Opens an in-app web page about one dish when its encyclopedia button is tapped. The listener
 * keeps the adapter and dish it was built with. On a click it picks the dish's own encyclopedia
 * link, or falls back to a name search. It then starts DishRecognizeUrlActivity from the activity
 * of the adapter's callback.
 */
package dish.recognize.support;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldator.dish_recognize.bean.DishInfo;
import com.raldator.dish_recognize.ui.DishRecognizeUrlActivity;

/**
 * “百科”按钮点击监听器
 */
public class BaikeClickListener implements View.OnClickListener {
    /**
     * 菜品信息详情列表适配器
     */
    public final DishPagerAdapter adapter;
    /**
     * 菜品信息
     */
    public final DishInfo info;

    public BaikeClickListener(DishPagerAdapter adapter, DishInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * 请求转到url为当前菜品信息的百科网页处理
     * @param v “百科”按钮
     */
    @Override
    public void onClick(View v) {
        // A search URL built from the dish name is the fallback. The name is URL-encoded.
        String url = "https://www.baidu.com/from=844b/s?word=" + Uri.encode(info.getName()) +
                "&ts=9511177&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=0695749030&rsv_t=b5cfhEXFxmkcHytZHVXr6mvfY" +
                "%252FrNh58iYDS5UYaWwHzXbY5dQgzhq45Ahg&sa=ib&ms=1&rsv_pq=0695749030&rsv_sug4=9558&ss=" +
                "100000000001&inputT=1898&tj=1";
        // The encyclopedia link is used only when both the nested info object and its URL are
        // non-null; otherwise the search URL stays.
        if (info.getBaike_info() != null && info.getBaike_info().getBaike_url() != null) {
            url = info.getBaike_info().getBaike_url();
        }
        // The cast requires the adapter's callback to be a DishNavigator, or a ClassCastException
        // is thrown; its activity launches the page.
        DishNavigator navigator = (DishNavigator) adapter.callback;
        // Clicks that BaiduApiUtil.isFastClick flags are dropped without opening anything.
        if (!BaiduApiUtil.isFastClick()) {
            Intent intent = new Intent(navigator.activity, DishRecognizeUrlActivity.class);
            // The chosen address travels under the extra key "url".
            intent.putExtra("url", url);
            navigator.activity.startActivity(intent);
        }
    }
}
