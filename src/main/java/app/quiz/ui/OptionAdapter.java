/*
 * Shows one question's answer options in a RecyclerView and tracks two positions: the user's pick
 * (pendingIndex) and the revealed answer (answerIndex), both -1 when unset. While clickable,
 * tapping a new row moves the pick, redraws the old and new rows and reports the option text.
 * Setting the answer, directly or through confirmAnswer, switches rows to the correct and wrong
 * look; setOptions clears both positions.
 */
package app.quiz.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单题答案选项适配器。
 *
 */
public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    /**
     * Receives the text of a newly picked option; tapping the row that is already picked does not
     * call it.
     */
    public interface OptionClickListener {

        void onOptionSelected(String selectedOption);
    }

    public List<String> options = new ArrayList<>();

    /**
     * False by default, so taps do nothing until setClickable(true).
     */
    public boolean clickable;

    public OptionClickListener clickListener;

    /** 用户当前选中的项 */
    public int pendingIndex = -1;
    /** 正确答案所在的项，小于 0 表示尚未揭晓 */
    public int answerIndex = -1;

    /**
     * Keeps the given list, clears both the pick and the answer, and redraws every row.
     */
    public final void setOptions(List<String> list) {
        this.options = list;
        pendingIndex = -1;
        answerIndex = -1;
        notifyDataSetChanged();
    }

    public final void setClickListener(OptionClickListener listener) {
        this.clickListener = listener;
    }

    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final OptionClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Takes the current pick as the answer, so it renders as correct; with no pick, answerIndex
     * stays -1 and the rows keep the unrevealed look.
     */
    public final void confirmAnswer() {
        this.answerIndex = pendingIndex;
        notifyItemChanged(answerIndex);
    }

    /**
     * Redraws the pick as well as the answer row so that a wrong pick changes too. For example,
     * with pick 2 and answer 0, row 0 gets the correct icon and row 2 the wrong one.
     */
    public final void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
        notifyItemChanged(this.answerIndex);
        notifyItemChanged(pendingIndex);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        final String option = options.get(position);
        holder.getTextView().setText(option);

        // After the reveal, only the answer row and a different pick get a result icon; other
        // rows are reset to the plain look.
        if (answerIndex >= 0) {
            if (position == answerIndex) {
                holder.getTextView().setBackgroundResource(R.drawable.bg_quiz_option_item_selected);
                holder.getResultImage().setVisibility(View.VISIBLE);
                holder.getResultImage().setBackgroundResource(R.drawable.ic_quiz_correct);
            } else if (position == pendingIndex && pendingIndex != answerIndex) {
                holder.getTextView().setBackgroundResource(R.drawable.bg_quiz_option_item_wrong);
                holder.getResultImage().setVisibility(View.VISIBLE);
                holder.getResultImage().setBackgroundResource(R.drawable.ic_quiz_wrong);
            } else {
                holder.getTextView().setBackgroundResource(R.drawable.bg_quiz_option_item_normal);
                holder.getResultImage().setVisibility(View.GONE);
            }
        } else {
            // Before the reveal no icon shows and only the pick is highlighted.
            holder.getResultImage().setVisibility(View.GONE);
            holder.getTextView().setBackgroundResource(position == pendingIndex
                    ? R.drawable.bg_quiz_option_item_selected : R.drawable.bg_quiz_option_item_normal);
        }

        // A new listener on each bind captures this row's position and text.
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OptionAdapter.this.isClickable() && pendingIndex != position) {
                    int lastSelectIndex = pendingIndex;
                    pendingIndex = position;
                    notifyItemChanged(lastSelectIndex);
                    notifyItemChanged(pendingIndex);
                    if (clickListener != null) {
                        clickListener.onOptionSelected(option);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Caches the option text view and the result icon view of one row.
     */
    public static final class OptionViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public final View resultImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_option);
            resultImage = itemView.findViewById(R.id.img_result);
        }

        public final TextView getTextView() {
            return textView;
        }

        public final View getResultImage() {
            return resultImage;
        }
    }
}
