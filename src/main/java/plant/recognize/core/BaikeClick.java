/*
 * Opens a web page about one recognized plant when its link is tapped. A search URL built from the
 * plant's name is the default, and the plant's own encyclopedia URL replaces it when present. The
 * adapter's callback then opens the chosen address.
 */
package plant.recognize.core;

import android.net.Uri;
import android.view.View;

import com.raldator.plant_recognize.bean.PlantInfo;

public class BaikeClick implements View.OnClickListener {

    public final PlantInfoPagerAdapter adapter;
    public final PlantInfo plantInfo;

    public BaikeClick(PlantInfoPagerAdapter adapter, PlantInfo plantInfo) {
        this.adapter = adapter;
        this.plantInfo = plantInfo;
    }


    @Override
    public void onClick(View v) {
        // Uri.encode escapes the name, so spaces or non-ASCII characters do not break the query
        // string.
        String baike_url = "https://www.baidu.com/from=844b/s?word=" + Uri.encode(plantInfo.getName()) + "&ts=9511177&t_kt=0&ie=utf-8&fm_kl=021394be2f&rsv_iqid=0695749030&rsv_t=b5cfhEXFxmkcHytZHVXr6mvfY%252FrNh58iYDS5UYaWwHzXbY5dQgzhq45Ahg&sa=ib&ms=1&rsv_pq=0695749030&rsv_sug4=9558&ss=100000000001&inputT=1898&tj=1";

        if (plantInfo.getBaike_info() != null && plantInfo.getBaike_info().getBaike_url() != null) {
            baike_url = plantInfo.getBaike_info().getBaike_url();
        }
        ((BrowserLauncher) adapter.callback).openUrl(baike_url);
    }
}
