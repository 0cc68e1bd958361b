// Stand-in for com.zhihu.matisse.ui.MatisseActivity (zhihu's Matisse picker, not served): a grid of the
// device's images from MediaStore, newest first; taps choose up to the maximum, OK returns the chosen uris
// (Matisse.obtainResult reads them). With capture on, the first cell takes a photo and returns it.
package com.zhihu.matisse.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Shows one grid with no album list and no preview screen, unlike Matisse, where the user can
 * switch albums and open a preview. The chosen set is not saved, so it is lost if the activity is
 * recreated, whereas Matisse keeps it.
 */
public class MatisseActivity extends AppCompatActivity {
    private static final int SPAN_COUNT = 3;
    private static final int REQUEST_CODE_CAPTURE = 24;

    private final List<Uri> images = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private SelectionSpec spec;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Button applyButton;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> finish());
        applyButton = new Button(this);
        applyButton.setOnClickListener(v -> finishWith(selected));
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(applyButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateApplyButton();
        Executors.newSingleThreadExecutor().execute(() -> {
            List<Uri> found = queryImages();
            runOnUiThread(() -> {
                images.addAll(found);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private List<Uri> queryImages() {
        List<Uri> found = new ArrayList<>();
        List<String> mimeTypes = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) {
            mimeTypes.add(type.toString());
        }
        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN ("
                + String.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, selection, mimeTypes.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                found.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        return found;
    }

    private void toggle(Uri uri, int position) {
        if (selected.remove(uri)) {
            adapter.notifyDataSetChanged();
        } else if (spec.maxSelectable == 1) {
            selected.clear();
            selected.add(uri);
            adapter.notifyDataSetChanged();
        } else if (selected.size() < spec.maxSelectable) {
            selected.add(uri);
            adapter.notifyItemChanged(position);
        }
        updateApplyButton();
    }

    private void updateApplyButton() {
        applyButton.setText(getString(android.R.string.ok) + " (" + selected.size() + ")");
        applyButton.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<Uri> uris) {
        // Only the uris are returned, whereas Matisse also returns the chosen file paths under a
        // second extra.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris));
        finish();
    }

    private void capture() {
        CaptureStrategy strategy = spec.captureStrategy;
        File dir = strategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(new File(dir, strategy.directory), "IMG_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
            return;
        }
        captureUri = FileProvider.getUriForFile(this, strategy.authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK && captureUri != null) {
            // The new photo is not handed to the media scanner here, whereas Matisse asks the
            // scanner to index it before finishing.
            finishWith(new ArrayList<>(Collections.singletonList(captureUri)));
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int offset() {
            return spec.capture && spec.captureStrategy != null ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = parent.getWidth() / SPAN_COUNT;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(parent.getContext());
            badge.setGravity(Gravity.CENTER);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xff1e8ae8);
            int badgeSize = size / 4;
            cell.addView(badge, new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.END | Gravity.TOP));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            if (position < offset()) {
                image.setImageDrawable(new ColorDrawable(Color.DKGRAY));
                badge.setVisibility(View.GONE);
                cell.setOnClickListener(v -> capture());
                return;
            }
            Uri uri = images.get(position - offset());
            int resize = (int) (cell.getLayoutParams().height * spec.thumbnailScale);
            spec.imageEngine.loadThumbnail(MatisseActivity.this, Math.max(resize, 1), new ColorDrawable(Color.GRAY), image, uri);
            int index = selected.indexOf(uri);
            badge.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            badge.setText(spec.countable ? String.valueOf(index + 1) : "\u2713");
            cell.setOnClickListener(v -> toggle(uri, holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }
    }
}
