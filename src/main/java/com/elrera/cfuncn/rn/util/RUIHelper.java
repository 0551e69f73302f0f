/*
 * Starts screens that are reached from a listing context, each through an explicit Intent that
 * carries a string "action" extra naming what the screen should show. The red-pack, roles and
 * tycoon-rank launchers also pass the caller's gId and cId as string extras, so the target screen
 * can read them by those exact keys. The reader-card screen gets only the action.
 */
package com.elrera.cfuncn.rn.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elrera.cfuncn.rn.RankForTycoonActivity;
import com.elrera.cfuncn.rn.ReadCardActivity;
import com.elrera.cfuncn.rn.RedPacksActivity;
import com.elrera.cfuncn.rn.RolesActivity;

public class RUIHelper {

    /**
     * Passes only the action extra, so the card screen receives no gId or cId from this path.
     */
    public static void startComicCard(Context context){
        Intent it = new Intent(context, ReadCardActivity.class);
        it.putExtra("action", "CFunAppRN");
        context.startActivity(it);
    }

    /**
     * gId and cId are forwarded unchanged; a null value is stored as a null extra.
     */
    public static void startRedPack(Context context, String gId, String cId){
        Intent it = new Intent(context, RedPacksActivity.class);
        it.putExtra("action", "wallet_list");
        it.putExtra("gId", gId);
        it.putExtra("cId", cId);
        context.startActivity(it);
    }

    public static void startRoles(Context context, String gId, String cId){
        Intent it = new Intent(context, RolesActivity.class);
        it.putExtra("action", "role_list");
        it.putExtra("gId", gId);
        it.putExtra("cId", cId);
        context.startActivity(it);
    }

    /**
     * Uses startActivityForResult on the Fragment, so the result comes back to that fragment's
     * onActivityResult with the given request code. The fragment must be attached, since
     * getActivity() supplies the context for the Intent.
     */
    public static void startRoles(Fragment fragment, String gId, String cId, int request){
        Intent it = new Intent(fragment.getActivity(), RolesActivity.class);
        it.putExtra("action", "role_list");
        it.putExtra("gId", gId);
        it.putExtra("cId", cId);
        fragment.startActivityForResult(it, request);
    }

    /**
     * Same extras layout as the roles launcher, but with the "rank_list" action.
     */
    public static void startTycoonRank(Context context, String gId, String cId){
        Intent it = new Intent(context, RankForTycoonActivity.class);
        it.putExtra("action", "rank_list");
        it.putExtra("gId", gId);
        it.putExtra("cId", cId);
        context.startActivity(it);
    }



}
