/*
 * Shows a list of User objects as expandable cards in a RecyclerView. onCreateViewHolder inflates
 * the row layout, and Holder looks up its card. onBindViewHolder sets the card title and registers
 * a listener that fills six detail fields only when the card is expanded. The list is kept by
 * reference, and getItemCount reads its current size.
 */
package com.beldano.vitroommatefinder.viewActivity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alespero.expandablecardview.ExpandableCardView;
import com.beldano.vitroommatefinder.R;
import com.beldano.vitroommatefinder.Utils.User;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

    Context context;
    LayoutInflater inflater;
    List<User> users;


    public Adapter(Context context, List<User> users) {
        this.context = context;
        // The inflater is created once here and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false lets the parent resolve layout params while RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(R.layout.li_user, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        User user = users.get(i);
        holder.expCardView.setTitle(user.name);

        // The listener is replaced on each bind, so a recycled card shows the user now bound to it
        // rather than an earlier one.
        holder.expCardView.setOnExpandedListener(new ExpandableCardView.OnExpandedListener() {
            @Override
            public void onExpandChanged(View v, boolean isExpanded) {

                // Collapsing does nothing, so the fields keep their text until the next expansion
                // refills them.
                if (isExpanded) {
                    // The expanded view must contain all six text views found below.
                    TextView nameEt = v.findViewById(R.id.nameEt);
                    TextView degreeEt = v.findViewById(R.id.degreeEt);
                    TextView branchEt = v.findViewById(R.id.branchEt);
                    TextView countryEt = v.findViewById(R.id.countryEt);
                    TextView stateEt = v.findViewById(R.id.stateEt);
                    TextView mobileEt = v.findViewById(R.id.mobileEt);

                    nameEt.setText(user.name);
                    degreeEt.setText(user.degree);
                    branchEt.setText(user.branch);
                    countryEt.setText(user.country);
                    stateEt.setText(user.state);
                    mobileEt.setText(user.mobile);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    class Holder extends RecyclerView.ViewHolder{
        ExpandableCardView expCardView;
        public Holder(@NonNull View itemView) {
            super(itemView);

            // If li_user lacks userProfile, expCardView is null and binding throws a
            // NullPointerException.
            expCardView = itemView.findViewById(R.id.userProfile);

        }
    }
}
