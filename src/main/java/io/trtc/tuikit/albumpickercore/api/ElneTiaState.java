/*
 * Holds the picker's UI state as Kotlin StateFlows: the album list, the current album, the
 * selected items, the preview list, the current preview item and the original-quality flag. Each
 * value sits in a private MutableStateFlow and is exposed read-only through asStateFlow. Writers
 * replace the whole value through the update methods, and collectors receive each new value. A
 * StateFlow ignores a value equal to its current one, so passing an equal list emits nothing.
 */
package io.trtc.tuikit.albumpickercore.api;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Observable state container for album picker.
 */
public final class ElneTiaState {

    /**
     * Fields with an underscore prefix are the writable side; only this class's update methods set
     * them.
     */
    private final MutableStateFlow<List<AlbumModel>> _allAlbums = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    private final StateFlow<List<AlbumModel>> allAlbums = FlowKt.asStateFlow(_allAlbums);

    /**
     * Placeholder album built from an empty string, an empty list and null, so collectors get a
     * non-null album before any album is chosen.
     */
    private final MutableStateFlow<AlbumModel> _currentAlbum = StateFlowKt.MutableStateFlow(new AlbumModel("", CollectionsKt.emptyList(), null));
    private final StateFlow<AlbumModel> currentAlbum = FlowKt.asStateFlow(_currentAlbum);

    private final MutableStateFlow<List<SelectedMediaItem>> _selectedMedias = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    private final StateFlow<List<SelectedMediaItem>> selectedMedias = FlowKt.asStateFlow(_selectedMedias);

    private final MutableStateFlow<List<AlbumMediaModel>> _previewMedias = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    private final StateFlow<List<AlbumMediaModel>> previewMedias = FlowKt.asStateFlow(_previewMedias);

    /**
     * Starts as null, and updateCurrentPreviewMedia also accepts null, so collectors must handle
     * an empty current preview.
     */
    private final MutableStateFlow<AlbumMediaModel> _currentPreviewMedia = StateFlowKt.MutableStateFlow(null);
    private final StateFlow<AlbumMediaModel> currentPreviewMedia = FlowKt.asStateFlow(_currentPreviewMedia);

    private final MutableStateFlow<Boolean> _isOriginalSelected = StateFlowKt.MutableStateFlow(false);
    private final StateFlow<Boolean> isOriginalSelected = FlowKt.asStateFlow(_isOriginalSelected);

    @NonNull
    public StateFlow<List<AlbumModel>> getAllAlbums() {
        return allAlbums;
    }

    @NonNull
    public StateFlow<AlbumModel> getCurrentAlbum() {
        return currentAlbum;
    }

    @NonNull
    public StateFlow<List<SelectedMediaItem>> getSelectedMedias() {
        return selectedMedias;
    }

    @NonNull
    public StateFlow<List<AlbumMediaModel>> getPreviewMedias() {
        return previewMedias;
    }

    @NonNull
    public StateFlow<AlbumMediaModel> getCurrentPreviewMedia() {
        return currentPreviewMedia;
    }

    @NonNull
    public StateFlow<Boolean> isOriginalSelected() {
        return isOriginalSelected;
    }

    public void updateAllAlbums(@NonNull List<AlbumModel> albums) {
        _allAlbums.setValue(albums);
    }

    public void updateCurrentAlbum(@NonNull AlbumModel album) {
        _currentAlbum.setValue(album);
    }

    /**
     * Replaces the whole list; to add one item, pass a new list that holds the old items and the
     * new one, because changing the stored list in place triggers no emission.
     */
    public void updateSelectedMedias(@NonNull List<SelectedMediaItem> selectedMedias) {
        _selectedMedias.setValue(selectedMedias);
    }

    public void updatePreviewMedias(@NonNull List<AlbumMediaModel> previewMedias) {
        _previewMedias.setValue(previewMedias);
    }

    public void updateCurrentPreviewMedia(AlbumMediaModel currentPreviewMedia) {
        _currentPreviewMedia.setValue(currentPreviewMedia);
    }

    /**
     * Takes no argument and flips the stored value; false becomes true, and the next call makes it
     * false again.
     */
    public void toggleIsOriginalSelected() {
        _isOriginalSelected.setValue(!_isOriginalSelected.getValue());
    }
}
