package com.uc108.mobile.gamecenter;

import android.content.Intent;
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

import com.fly.api.internal.parser.json.ObjectJsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc108.mobile.gamecenter.json.App;
import com.uc108.mobile.gamecenter.json.AppListResponse;
import com.uc108.mobile.gamecenter.network.AppDetailRequest;
import com.uc108.mobile.gamecenter.utils.Utils;

/** The server's games; a tap opens a game's detail page. */
public class AllGamesFragment extends Fragment {
    private ArrayAdapter<App> mAdapter;
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.app01).showImageOnFail(R.drawable.app01).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_games, container, false);
        mAdapter = new ArrayAdapter<App>(getActivity(), R.layout.item_game) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_game, parent, false);
                App app = getItem(position);
                ImageLoader.getInstance().displayImage(Utils.getIconUrl(app.getGameAbbreviation()),
                        (ImageView) view.findViewById(R.id.iv_icon), mOptions);
                ((TextView) view.findViewById(R.id.tv_name)).setText(app.getGameName());
                return view;
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("abbreviation", mAdapter.getItem(position).getGameAbbreviation());
                startActivity(intent);
            }
        });
        new AppDetailRequest(getActivity()).requestWithUrl(Utils.SERVER_URL + "games.json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        AppListResponse list = new ObjectJsonParser<AppListResponse>(
                                AppListResponse.class).parse(response);
                        mAdapter.clear();
                        mAdapter.addAll(list.getApps());
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showNetworkErrorDialog();
                        }
                    }
                });
        return gridView;
    }
}
