/*
 * Collects optional dialog parts in public fields and a setter, then build() turns them into an
 * AlertDialog with a custom content view. The content is a container layout that receives, in
 * order, a header when title is set, a colored divider after setTitleDividerColor, and either
 * customView or the message body. Each button is added only when its text is non-null. If no
 * listener was given, a placeholder listener is stored back in the field. A button background is
 * applied later through DialogShowListener, which reads buttonBackground and ButtonList from this
 * builder.
 */
package com.calvovio.android.LellesMc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovio.android.LellesMc.R;

import java.util.ArrayList;

public final class AlertDialogBuilder {

    /**
     * When this is null and neutralText is set, build() stores a NeutralClickListener here, and
     * later builds reuse it.
     */
    public android.content.DialogInterface.OnClickListener neutralListener;

    public android.content.DialogInterface.OnClickListener positiveListener;

    public android.content.DialogInterface.OnClickListener negativeListener;

    private String message;

    public String title;

    public String negativeText;

    public String positiveText;

    public String neutralText;

    /**
     * Takes precedence over message: when set, the message body is not inflated.
     */
    public View customView;

    private final Context context;

    private final AlertDialog.Builder builder;

    /**
     * Set only by setTitleDividerColor, so this flag, not the color value, decides whether the
     * divider appears; a color of 0 still adds one.
     */
    private boolean showDivider;

    private int titleDividerColor;

    /**
     * Drawable für backgrounds für Buttons der AlertDialog
     */
    Drawable buttonBackground;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Sets the color of the drawable under the title of the alertdialog.
     * If <i>titleDividerColor</i> is not set, no divider will appear.
     * @return this
     */
    public AlertDialogBuilder setTitleDividerColor(int color) {
        titleDividerColor = color;
        showDivider = true;
        return this;
    }

    /**
     * Builds the dialog from the values set on this builder.
     */
    public Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater= LayoutInflater.from(context);

        // Inflated with no parent; each later inflate call that passes container as root attaches
        // the new part to it, so findViewById on container finds that part.
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.container_layout, null);

        if (title != null) {
            inflater.inflate(R.layout.dialog_header, container);
            ((TextView) container.findViewById(R.id.dialog_header)).setText(title);
        }

        if (showDivider) {
            inflater.inflate(R.layout.dialog_title_divider, container);
            ((ImageView) container.findViewById(R.id.dialog_title_divider)).
                    setImageDrawable(new ColorDrawable(titleDividerColor));
        }

        if (customView != null) {
            container.addView(customView);
        } else if (message != null) {
            inflater.inflate(R.layout.dialog_body, container);
            ((TextView) container.findViewById(R.id.dialog_message)).setText(message);
        }
        builder.setView(container);


        if (positiveText != null) {
            if (positiveListener == null) {
                positiveListener = new PositiveClickListener(this);
            }
            builder.setPositiveButton(positiveText, positiveListener);
        }

        if (neutralText != null) {
            if (neutralListener == null) {
                neutralListener = new NeutralClickListener(this);
            }
            builder.setNeutralButton(neutralText, neutralListener);
        }

        if (negativeText != null) {
            if (negativeListener == null) {
                negativeListener = new NegativeClickListener(this);
            }
            builder.setNegativeButton(negativeText, negativeListener);
        }

        AlertDialog dialog = builder.create();

        // Backgrounds are set in onShow because the dialog's buttons exist only once it has been
        // shown.
        if (buttonBackground != null) {
            dialog.setOnShowListener(new DialogShowListener(this, dialog));
        }

        return dialog;
    }

    /**
     * A list that is not permitted to store null values
     */
    final class ButtonList<T> extends ArrayList<T> {

        public ButtonList() {
            // initial default size with buttons
            super(3);
        }

        /**
         * Returns false and stores nothing for null, so buttons the dialog lacks are skipped.
         */
        @Override
        public boolean add(T o) {
            return o != null && super.add(o);
        }
    }
}
