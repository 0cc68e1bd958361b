package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's list rows' base. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adds nothing to RecyclerView.ViewHolder; rows extend it to share one base type.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
