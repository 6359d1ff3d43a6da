/*
 * Holds a reference to an ad's root view, filled from a Builder. The Builder collects layout,
 * content, text, frame, background and logo IDs, a padding width and the view, and its setters
 * return the same Builder so calls can be chained. build passes the Builder to the AdViewHolder
 * constructor, which reads each value through the static getters but keeps only the view. An ID
 * that was never set stays at the int default 0.
 */
package ads.video;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/*
 * 这个类的主要作用是用来持有广告视图的引用，并提供访问该视图的方法。
 * 类采用建造者模式，即通过一个内部的Builder类逐步设置各个视图的ID，再构建出AdViewHolder对象。
 */
public class AdViewHolder {

    /**
     * Public and mutable, so getView returns whatever was last assigned, not necessarily the
     * Builder's view.
     */
    public View view;

    public View getView() {
        return view;
    }

    public AdViewHolder(@NonNull Builder builder) {
        // 依次读取构建器中的各项设置，只保留其中的视图引用
        Builder.getDefaultFlags(builder);
        Builder.getContentId(builder);
        Builder.getPaddingWidth(builder);
        Builder.getTextViewId(builder);
        Builder.getFrameId(builder);
        Builder.getBackgroundId(builder);
        Builder.getLayoutId(builder);
        Builder.getLogoId(builder);
        // The holder stores the same view object that was passed to the Builder's constructor, so
        // changes to that view show through getView.
        view = Builder.getView(builder);
    }

    public static final class Builder {
        // 布局ID、内容ID、文本视图ID、帧ID、背景ID、图标ID和填充宽度的整型变量。
        public int layoutId;
        public int contentId;
        public int textViewId;
        public int frameId;
        public int backgroundId;
        public int logoId;
        public int paddingWidth;
        // 包含广告视图的视图和一个默认标志。
        public View view;
        /**
         * The only assignment is 0 in the constructor, so getDefaultFlags returns 0 for every
         * builder.
         */
        public final int defaultFlags;

        /**
         * These static accessors take the builder as an argument instead of reading this, and the
         * AdViewHolder constructor reads through them.
         */
        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getContentId(Builder builder) {
            return builder.contentId;
        }

        public static int getTextViewId(Builder builder) {
            return builder.textViewId;
        }

        public static int getFrameId(Builder builder) {
            return builder.frameId;
        }

        public static int getBackgroundId(Builder builder) {
            return builder.backgroundId;
        }

        public static int getLogoId(Builder builder) {
            return builder.logoId;
        }

        public static int getPaddingWidth(Builder builder) {
            return builder.paddingWidth;
        }

        public static int getDefaultFlags(Builder builder) {
            return builder.defaultFlags;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        /*
         * 构造函数接受一个视图对象，并将默认标志设为0。
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.defaultFlags = 0;
            this.view = view;
        }

        @NonNull
        public final Builder setLayoutId(int text2) {
            layoutId = text2;
            return this;
        }

        @NonNull
        public final Builder setContentId2(int icon) {
            contentId = icon;
            return this;
        }

        @NonNull
        public final Builder setTextViewId(int title2) {
            textViewId = title2;
            return this;
        }

        @NonNull
        public final Builder setFrameId(int cta) {
            frameId = cta;
            return this;
        }

        @NonNull
        public final Builder setBackgroundId(int background) {
            backgroundId = background;
            return this;
        }

        @NonNull
        public final Builder setPaddingWidth(int padding) {
            paddingWidth = padding;
            return this;
        }

        @NonNull
        public final AdViewHolder build() {
            return new AdViewHolder(this);
        }

        @NonNull
        public final Builder setContentId(int content) {
            contentId = content;
            return this;
        }

        @NonNull
        public final Builder setLogoId(int logo) {
            logoId = logo;
            return this;
        }
    }
}
