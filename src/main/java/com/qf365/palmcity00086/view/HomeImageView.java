/*
 * Compound view that shows one image and one caption from the homeimageview layout. The image is
 * loaded from a URL through the shared Volley image loader, and a tap opens WebDetailActivity for
 * a HomeItem. init runs in both constructors because setText and setBackGround dereference the
 * inflated children and would throw before it.
 */
package com.qf365.palmcity00086.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.activity.WebDetailActivity;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.util.Utils;
import com.qf365.palmcity00086.util.VolleyTool;

import net.tsz.afinal.FinalBitmap;

/**
 * 带一张图和一串文字的自定义view
 */
public class HomeImageView extends RelativeLayout {
    private ImageView imageView;
    private TextView textView;
    private Context context;
    private FinalBitmap finalBitmap;

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views as children, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.homeimageview, this);
        imageView = (ImageView) findViewById(R.id.imageView1);
        textView = (TextView) findViewById(R.id.textView1);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setBackGround(String url) {
        Log.e("---------", "--------------" + url);
        // The same nopic drawable is shown while the request is pending and when it fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.nopic, R.drawable.nopic);
        VolleyTool.getInstance(context).getmImageLoader().get(url, listener);
    }

    public void setFinalBitmap(FinalBitmap finalBitmap) {
        this.finalBitmap = finalBitmap;
    }

    public void setOnClick(final HomeItem item) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The toast only warns the user. Whether the page opens depends solely on the
                // separate checkNet test below.
                if (!Utils.isNetworkConnected(context)) {
                    Toast.makeText(context, "亲，您的网络似乎断了哎。。。", 2).show();
                }

                if (Utils.checkNet(context)) {
                    // The title and link are passed under the extra keys title and link. The
                    // activity starts from whatever context the view was built with.
                    Intent intent = new Intent(context, WebDetailActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("link", item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
    }
}
