package com.uc108.mobile.gamecenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.mobile.gamecenter.utils.Utils;

import java.util.List;

/** The installed games; a tap opens one. */
public class MyGamesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_games, container, false);
        final PackageManager pm = getActivity().getPackageManager();
        final List<PackageInfo> games = Utils.getAllTcyGamesInstalled(getActivity());
        gridView.setAdapter(new ArrayAdapter<PackageInfo>(getActivity(), R.layout.item_game, games) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_game, parent, false);
                PackageInfo pi = getItem(position);
                ((ImageView) view.findViewById(R.id.iv_icon))
                        .setImageDrawable(pi.applicationInfo.loadIcon(pm));
                ((TextView) view.findViewById(R.id.tv_name)).setText(pi.applicationInfo.loadLabel(pm));
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.openOtherApp(getActivity(), games.get(position).packageName);
            }
        });
        return gridView;
    }
}
