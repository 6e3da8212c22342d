/*
 * Full-screen share chooser shown as a sub-panel window over the current activity. The constructor
 * inflates the landscape layout and sends clicks from the five share buttons and the panel
 * background to onClick. onClick forwards a button click to a SharePanelListener and then
 * dismisses. show attaches the view through the activity's WindowManager, sizes the button icons
 * and fills in the BBS logo, either from a cached bitmap or by starting a LogoLoader thread that
 * fills the cache. dismiss removes the window, and the shown flag keeps show from adding the view
 * twice.
 */
package com.tencent.ysdk.module.share.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;

public class SharePanel extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Callbacks for the five share targets. onClick invokes each one on the UI thread before the
     * panel dismisses itself.
     */
    public interface SharePanelListener {
        public void onBbsClick();

        public void onWxClick();

        public void onWxTimelineClick();

        public void onQqClick();

        public void onQzoneClick();
    }

    private Context context;
    private WindowManager windowManager;
    /**
     * Cached BBS logo. LogoLoader writes it on its worker thread, and loadLogo and the posted UI
     * task read it. Once it is set, later shows reuse it without a download.
     */
    Bitmap logoBitmap;
    TextView bbsButton;
    private TextView wxButton, wxTimelineButton, qqButton, qzoneButton;
    private LinearLayout container;

    private SharePanelListener listener;
    /**
     * True between show and dismiss; it stops show from calling addView a second time for a view
     * already in the window.
     */
    private boolean shown = false;

    private final String panelLayoutId = "com_tencent_ysdk_share_panel_view";
    private final String landPanelLayoutId = "com_tencent_ysdk_share_panel_view_land";
    private final String containerId = "com_tencent_ysdk_container";
    private final String bbsId = "com_tencent_ysdk_bbs";
    private final String wxId = "com_tencent_ysdk_wx";
    private final String wxTimelineId = "com_tencent_ysdk_wx_time_line";
    private final String qqId = "com_tencent_ysdk_qq";
    private final String qzoneId = "com_tencent_ysdk_qzone";
    private boolean bbsVisible;

    public SharePanel(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindClicks();
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    /**
     * Switches the BBS button between VISIBLE and GONE; when GONE, the button takes no space in
     * the row.
     */
    public void setBbsVisible(boolean bbsVisible) {
        this.bbsVisible = bbsVisible;
        if (!bbsVisible) {
            bbsButton.setVisibility(GONE);
        } else {
            bbsButton.setVisibility(VISIBLE);
        }
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(
                ResourceLookup.getLayoutId(landPanelLayoutId), this);
        container = (LinearLayout) findViewById(ResourceLookup
                .getViewId(containerId));
        // View ids are resolved from resource names at run time through ResourceLookup rather than
        // from compiled constants.
        bbsButton = (TextView) findViewById(ResourceLookup
                .getViewId(bbsId));
        wxButton = (TextView) findViewById(ResourceLookup.getViewId(wxId));
        wxTimelineButton = (TextView) findViewById(ResourceLookup.getViewId(wxTimelineId));
        qqButton = (TextView) findViewById(ResourceLookup.getViewId(qqId));
        qzoneButton = (TextView) findViewById(ResourceLookup.getViewId(qzoneId));

    }

    private void bindClicks() {
        bbsButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        wxTimelineButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        // Registering the panel itself means a tap on the background outside the buttons also
        // reaches onClick, which then only dismisses.
        setOnClickListener(this);
    }

    public void setListener(SharePanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Without a listener the click is ignored entirely and the panel stays open.
        if (listener == null) {
            return;
        }

        if (v == bbsButton) {
            listener.onBbsClick();
        } else if (v == wxButton) {
            listener.onWxClick();
        } else if (v == wxTimelineButton) {
            listener.onWxTimelineClick();
        } else if (v == qqButton) {
            listener.onQqClick();
        } else if (v == qzoneButton) {
            listener.onQzoneClick();
        }
        // The toast appears only for button taps; a background tap (v == this) dismisses the panel
        // without one.
        if (v != this) {
            showSharingToast();
        }

        dismiss();
    }

    private void showSharingToast() {
        Toast.makeText(context, "正在分享...", Toast.LENGTH_LONG).show();
    }

    public void show() {
        if (shown) {
            return;
        }
        // The manager comes from the current activity, so the panel window is attached within that
        // activity.
        windowManager = getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        // If the view already has a parent, it only gets the new layout params instead of being
        // added a second time.
        if (this.getParent() == null)
            windowManager.addView(SharePanel.this, params);
        else
            windowManager.updateViewLayout(SharePanel.this, params);

        adjustButtonIcons();
        loadLogo();
        RelativeLayout.LayoutParams contParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        container.setLayoutParams(contParams);
        this.setVisibility(View.VISIBLE);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.setClickable(true);
        shown = true;
    }

    /**
     * Forces every button's top drawable to a 54 dp square; the top drawable is index 1 of
     * getCompoundDrawables, which returns left, top, right, bottom. If a button has no top
     * drawable, the NullPointerException is caught, and the buttons after it keep the size their
     * layout gave them.
     */
    private void adjustButtonIcons() {
        try {
            int iconSize = DisplayUtil.dip2px(this.getContext(), 54);
            Rect bounds = new Rect(0, 0, iconSize, iconSize);
            Drawable[] bbsDrawables = bbsButton.getCompoundDrawables();
            Drawable drawableTop = bbsDrawables[1];
            drawableTop.setBounds(bounds);
            bbsButton.setCompoundDrawables(null, drawableTop, null, null);

            Drawable[] wximgs = wxButton.getCompoundDrawables();
            Drawable imgTop = wximgs[1];
            imgTop.setBounds(bounds);
            wxButton.setCompoundDrawables(null, imgTop, null, null);

            Drawable[] wxTimelineimgs = wxTimelineButton.getCompoundDrawables();
            Drawable imgTopTimeline = wxTimelineimgs[1];
            imgTopTimeline.setBounds(bounds);
            wxTimelineButton.setCompoundDrawables(null, imgTopTimeline, null, null);


            Drawable[] qqimgs = qqButton.getCompoundDrawables();
            Drawable imgTopQq = qqimgs[1];
            imgTopQq.setBounds(bounds);
            qqButton.setCompoundDrawables(null, imgTopQq, null, null);

            Drawable[] qzoneimgs = qzoneButton.getCompoundDrawables();
            Drawable imgTopQzone = qzoneimgs[1];
            imgTopQzone.setBounds(bounds);
            qzoneButton.setCompoundDrawables(null, imgTopQzone, null, null);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the cached logo when present. Otherwise it starts a LogoLoader thread, and the button
     * keeps its layout drawable until that thread posts the downloaded one. Each show made while
     * the cache is empty starts a new thread.
     */
    private void loadLogo() {
        if (bbsButton != null) {
            if (null != logoBitmap) {
                Drawable drawable = new BitmapDrawable(logoBitmap);
                int iconSize = DisplayUtil.dip2px(bbsButton.getContext(), 54);
                Rect bounds = new Rect(0, 0, iconSize, iconSize);
                drawable.setBounds(bounds);
                bbsButton.setCompoundDrawables(null, drawable, null, null);
            } else {
                new Thread(new LogoLoader(this)).start();
            }
        }

    }

    public void dismiss() {
        windowManager = getWindowManager();
        // removeView expects the panel to be attached. Resetting shown lets show add it again.
        windowManager.removeView(this);
        shown = false;
    }

    /**
     * Created lazily from the activity current at first use, then kept for every later show and
     * dismiss.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null)
            windowManager = (WindowManager) YsdkManager
                    .getInstance().getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }
}
