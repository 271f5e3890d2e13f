/*
 * Fades, and optionally scales, the card views of a ViewPager as the user scrolls. It registers
 * itself as the pager's page-change listener when constructed. On each scroll callback it reads
 * cards from the adapter, cast to CardPagerAdapter, and sets the alpha of the left card, the card
 * to its right and the one after that from positionOffset. transformPage and the other callbacks
 * are empty, so onPageScrolled produces every effect.
 */
package app.pregnancy.view;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer  implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * When true, the current and next cards are also scaled between 1.0 and 1.1; otherwise only
     * their alpha changes.
     */
    public boolean scaleEffect;

    public CardAdapterCallback adapter;

    /**
     * Updated only when a card exists two places to the right of position.
     */
    public float lastOffset;

    /**
     * Scroll callbacks can arrive as soon as this returns. The adapter must be a CardPagerAdapter,
     * or the casts in onPageScrolled throw ClassCastException.
     */
    public CardPageTransformer(ViewPager viewPager, CardAdapterCallback adapter) {
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        float realCurrentOffset;
        float realNextOffset;

        // Position为当前左侧卡的位置
        if (position + 1 <= ((CardPagerAdapter) adapter).getCount() - 1 &&
                position <= ((CardPagerAdapter) adapter).getCount() - 1) {

            // The left card's alpha falls linearly from 1.0 at offset 0 to 0.6 at offset 1; for
            // example, offset 0.5 gives 0.6 + 0.5 * 0.4 = 0.8.
            realCurrentOffset = (float) (0.6 + (1 - positionOffset) * 0.4);

            // Read straight from cardViews by index, so the list needs an entry, possibly null, at
            // position.
            CardView currentCard = ((CardPagerAdapter) adapter).cardViews.get(position);
            if (currentCard != null) {
                if (scaleEffect) {
                    currentCard.setScaleX((float) (1 + 0.1 * (1 - positionOffset)));
                    currentCard.setScaleY((float) (1 + 0.1 * (1 - positionOffset)));
                }

                currentCard.setAlpha(realCurrentOffset);
            }
            // Mirrors the left card: the right card's alpha rises from 0.6 to 1.0 as the offset
            // goes from 0 to 1.
            realNextOffset = (float) (0.6 + positionOffset * 0.4);

            // 获取position+1的卡片
            CardView nextCard = ((CardPagerAdapter) adapter).getCardView(position + 1);

            if (nextCard != null) {
                if (scaleEffect) {
                    nextCard.setScaleX((float) (1 + 0.1 * (positionOffset)));
                    nextCard.setScaleY((float) (1 + 0.1 * (positionOffset)));
                }

                nextCard.setAlpha(realNextOffset);
            }
            if (position + 2 <= ((CardPagerAdapter) adapter).getCount() - 1 &&
                    position <= ((CardPagerAdapter) adapter).getCount() - 1) {
                CardView nextNextCard = ((CardPagerAdapter) adapter).getCardView(position + 2);
                if (nextNextCard != null) {
                    // The card two places to the right fades from 1.0 toward 0.6 as the offset
                    // grows; for example, offset 0.25 gives 1 - 0.1 = 0.9.
                    nextNextCard.setAlpha((float) (1 - 0.4 * positionOffset));
                }
                lastOffset = positionOffset;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
