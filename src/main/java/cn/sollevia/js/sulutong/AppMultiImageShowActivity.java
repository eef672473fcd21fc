/*
 * Full-screen image viewer. The caller passes a list of image URIs under "photos" and a start
 * index under "position". A ViewPager shows one zoomable image per page, loaded through Glide, and
 * a counter label follows the page as "n/total". Tapping any image finishes the activity, and
 * finish plays a zoom-out exit animation.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;

import com.bumptech.glide.Glide;
import com.belrero.lib.widget.photopicker.widget.TouchImageView;

import java.util.List;

public class AppMultiImageShowActivity extends BaseActivity {
    private AppMultiImageShowActivity context = this;

    private List<String> imgList;
    private ViewPager viewPager;
    private int current = 0;
    private TextView numText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_show_image);
        initView();
        setListener();
    }

    private void initView() {

        viewPager = (ViewPager) findViewById(R.id.show_img_viewPager);
        numText = (TextView) findViewById(R.id.showimg_text);
        // Read before the adapter is set, because getCount and the counter both take their size
        // from this list.
        imgList = getIntent().getStringArrayListExtra("photos");
        current = getIntent().getIntExtra("position", 0);
        viewPager.setAdapter(new ImagePageAdapter());
        viewPager.setCurrentItem(current, true);
        // The counter is one-based: position 0 in a list of 5 shows "1/5".
        numText.setText((current + 1) + "/" + imgList.size());
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps current and the label in step with the page the user swiped to.
                current = position;
                numText.setText((position + 1) + "/" + imgList.size());
            }

        });
    }

    class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed on
         * notifyDataSetChanged, so pages are rebuilt rather than kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added to the container by hand below. The view itself is
            // returned as the page key, which isViewFromObject compares by identity.
            View view = getLayoutInflater().inflate(
                    R.layout.app_multi_image_item, null);
            TouchImageView iv = (TouchImageView) view
                    .findViewById(R.id.touchImageView);
            String img = imgList.get(position);
            // Black fills the view while loading, the placeholder mipmap replaces a failed load,
            // and fitCenter scales the whole image to fit inside the view.
            Glide.with(context).load(img).placeholder(R.color.black).error(R.mipmap.ic_placeholder).fitCenter().into(iv);

            container.addView(view);
            setListener(iv);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);

        }
    }

    // 点击关闭
    private void setListener(TouchImageView imageview) {
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMultiImageShowActivity.this.finish();

            }
        });

    }

    @Override
    public void finish() {
        // Set before super.finish, so zoom_out is this screen's exit animation and the screen
        // beneath appears with no enter animation (0).
        overridePendingTransition(0, R.anim.zoom_out);
        super.finish();
    }


}
