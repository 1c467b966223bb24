package com.telvaren.Model;

import android.content.Context;

import com.telvaren.Model.Utils.UserUtils;

/**
 * Decides from the stored grade whether the user may see prices and use the warehouse.
 */
public class GradeActivity {
    private Context context;

    public GradeActivity(Context context) {
        this.context = context;
    }

    /**
     * Returns "" when allowed: grade_id "3", or any grade with grade_status "2" (the same rule that
     * shows the warehouse icon on the home page). Otherwise returns the text to show.
     */
    public String showMoney() {
        String grade = UserUtils.GetUser(context, "grade_id");
        String status = UserUtils.GetUser(context, "grade_status");
        if (grade.equals("3") || status.equals("2")) {
            return "";
        }
        return "当前等级不能使用该功能!";
    }
}
