/*
 * Tangram cell view for a section heading that shows either a text title or a tappable icon,
 * chosen on each bind by the cell's "id" parameter. Both widgets exist in the layout and every
 * bind sets both visibilities, so a reused view never shows both at once.
 */
package com.jalvolor.optimize.global.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class TitleView extends FrameLayout implements ITangramViewLifeCycle{
    BaseCell cell;
    ImageView icon;
    TextView text;

    public TitleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(),R.layout.view_titleview,this);
        icon=findViewById(R.id.image);
        text=findViewById(R.id.text);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell=cell;
    }

    @Override
    public void postBindView(final BaseCell cell) {
        // Only id "110" takes the text mode, where a moduleName of "Hot" reads "- Hot -". Any
        // other id, including a missing one, takes the icon mode.
        if("110".equals(cell.optStringParam("id"))){
            String titleName="- "+cell.optStringParam("moduleName")+" -";
            text.setText(titleName);
            text.setVisibility(VISIBLE);
            icon.setVisibility(GONE);
        }
        else{
            text.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            ImageLoader.loadImage(getContext(),cell.optStringParam("moduleIcon"),icon,R.drawable.img_brandbanner);
            // The icon opens the global_list route with the cell's toUrl, read through the final
            // cell parameter. The listener is reset on each icon-mode bind, and in text mode the
            // icon is hidden.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JalvolorRouter.openRouteWithQuery("global_list",cell.optStringParam("toUrl"));
                }
            });
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
