/*
 * The home screen's category list, fetched 20 at a time from the categories endpoint. onCreateView
 * sets up the list and loads the first page when online. Once the list hits bottom and pages
 * remain, the scroll listener calls showLoading on the adapter, and the LoadMoreListener handed to
 * that adapter calls loadCategories. Each answer adds category rows and ad rows through addRow,
 * which keeps rows and categoryIds aligned by index; rows then goes to the adapter. A tap opens
 * TagsItemActivity for the category at the tapped position, and the first page's raw answer is
 * also stored in Prefs.
 */
package com.pellelia.flikerteam.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellelia.flikerteam.Caption_Model.ApiRequests;
import com.pellelia.flikerteam.Caption_Model.ListRow;
import com.pellelia.flikerteam.Caption_Model.NetworkUtils;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.R;
import com.pellelia.flikerteam.TagsItemActivity;
import com.pellelia.flikerteam.adapter.CategoryAdapter;
import com.pellelia.flikerteam.listener.ItemClickListener;
import com.pellelia.flikerteam.listener.LoadMoreListener;
import com.pellelia.flikerteam.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home's category list, 20 categories a page, with ad rows after every fifth and tenth.
 */
public class TabsFragment extends Fragment {
    private CategoryAdapter adapter;
    /**
     * All rows loaded so far, across every page, in the order they are shown.
     */
    private final List<ListRow> rows = new ArrayList<>();
    /** The category id of each row, null for ad rows. */
    private final List<String> categoryIds = new ArrayList<>();
    /**
     * The next page to request, counting from 1; it is raised only after an answer parses.
     */
    private int page = 1;
    private int totalPages = 1;
    /**
     * Counts categories since the last type 3 ad row and carries over between pages.
     */
    private int adCounter = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CategoryAdapter(getActivity(), new ArrayList<ListRow>(), new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCategories();
            }
        });
        adapter.setOnCategoryClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                openCategory(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pages remain while page <= totalPages: with 3 pages, this stops once page
                // reaches 4.
                if (!recyclerView.canScrollVertically(1) && page <= totalPages) {
                    adapter.showLoading();
                }
            }
        });
        // Offline, no request is made and only the notice is shown.
        if (NetworkUtils.isOnline()) {
            loadCategories();
        } else {
            view.findViewById(R.id.tvdialog).setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void openCategory(int position) {
        // position indexes both rows and categoryIds, which addRow keeps aligned; an ad row's
        // entry there is null.
        ListRow row = rows.get(position);
        Intent intent = new Intent(getActivity(), TagsItemActivity.class);
        intent.putExtra("catId", categoryIds.get(position));
        intent.putExtra("name", row.label);
        // The folder path (kept as the image name) and the image file name (kept as the
        // description) are joined with no separator: "a/" and "b.png" give "a/b.png".
        intent.putExtra("icon", row.getImageName() + row.getDescription());
        intent.putExtra("isCategory", true);
        startActivity(intent);
    }

    private void loadCategories() {
        JSONObject body = new JSONObject();
        try {
            body.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
            body.put("limit", "20");
            body.put("page", String.valueOf(page));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequests.postJson(getActivity(), "https://captions-api.example/api/applications/categories", body.toString(), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only the first page's answer is stored, and commit writes it right away.
                    if (page == 1) {
                        // AddCaptionActivity builds its category spinner from this answer.
                        Prefs.putString("response", response);
                        Prefs.commit();
                    }
                    // The same ceiling of count / 20: a count of 20 gives 1 page, 21 gives 2.
                    totalPages = (int) Math.ceil(json.getInt("count") / 20f);
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject category = data.getJSONObject(i);
                        // ListRow's fields are reused here: the image name holds folder_path, and
                        // the description holds the image file name.
                        ListRow row = new ListRow(1, category.getString("name"));
                        row.setImageName(category.getString("folder_path"));
                        row.setDescription(category.getJSONObject("image").getString("name"));
                        addRow(row, category.getString("id"));
                        adCounter++;
                        // After the fifth category a type 2 ad row follows; after the tenth, a
                        // type 3 row follows and the counter goes back to 1.
                        if (adCounter == 11) {
                            addRow(new ListRow(3), null);
                            adCounter = 1;
                        } else if (adCounter == 6) {
                            addRow(new ListRow(2), null);
                        }
                    }
                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same rows list goes to the adapter after every answer, successful or not.
                adapter.setItems(rows);
            }

            @Override
            public void onError(String error) {
                adapter.setItems(rows);
            }
        });
    }

    /**
     * Adds to both lists together so their lengths and order always match.
     */
    private void addRow(ListRow row, String categoryId) {
        rows.add(row);
        categoryIds.add(categoryId);
    }
}
