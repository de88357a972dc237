/*
 * Groups a growing gallery list into display rows of up to three items, where a 4x item takes one
 * slot and is marked QUADRUPLE. wrap appends each server batch to galleries, then tops up rows
 * left short by earlier batches (restGalleryWraps) with the batch's regular items. It then builds
 * new rows, deferring extra 4x items so that no row holds more than one. Finally it recomputes
 * each row's layout type from where its 4x item sits.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.ArrayList;

/**
 * <pre>
 * Description : 갤러리 목록을 4x 아이템을 감안해 3개씩 묶어주는 wrapper
 * </pre>
 *
 */
public class GalleryWrapper {

    /**
     * One slot in a row, holding a gallery and whether it is laid out as a 4x item.
     */
    public static class GalleryItem {
        public enum GalleryItemType {
            NONE, QUADRUPLE
        }

        Gallery gallery;
        GalleryItemType galleryItemType = GalleryItemType.NONE;

        public GalleryItem(GalleryItemType galleryItemType, Gallery gallery) {
            this.galleryItemType = galleryItemType;
            this.gallery = gallery;
        }

        public Gallery getGallery() {
            return gallery;
        }

        public boolean isQuadruple() {
            return galleryItemType == GalleryItemType.QUADRUPLE;
        }
    }

    public static class GalleryWrap {

        /**
         * Row capacity; a 4x item counts as one slot toward it.
         */
        public static final int GALLERY_WRAP_MAX = 3;

        /**
         * Position of the row's first 4x item: index 0 is LEFT, 1 is RIGHT1 and later indexes are
         * RIGHT2; NONE when the row has no 4x item.
         */
        public enum GalleryWrapType {
            NONE, LEFT, RIGHT1, RIGHT2
        }
        ArrayList<GalleryItem> galleryItems;
        GalleryWrapType galleryWrapType = GalleryWrapType.NONE;


        public GalleryWrap() {
            this.galleryItems = new ArrayList<>();
        }

        public ArrayList<GalleryItem> getGalleryItems() {
            return galleryItems;
        }

        public GalleryWrapType getGalleryWrapType() {
            return galleryWrapType;
        }

        /**
         * Must be rerun after the items change, which wrap does for every row at the end.
         */
        private void initType() {
            if (isExistQuardruple()) {
                for (int i = 0; i < size() ; i++) {
                    GalleryItem galleryWrapItem = galleryItems.get(i);

                    if (galleryWrapItem.isQuadruple()) {
                        if (i == 0) {
                            galleryWrapType = GalleryWrapType.LEFT;
                        } else if (i == 1) {
                            galleryWrapType = GalleryWrapType.RIGHT1;
                        } else {
                            galleryWrapType = GalleryWrapType.RIGHT2;
                        }
                        break;
                    }
                }
            } else {
                galleryWrapType = GalleryWrapType.NONE;
            }
        }

        private int size() {
            return galleryItems.size();
        }

        private void add(GalleryItem.GalleryItemType galleryItemType, Gallery gallery) {
            galleryItems.add(new GalleryItem(galleryItemType, gallery));
        }

        private boolean isExistQuardruple() {
            for (GalleryItem galleryItem : galleryItems) {
                if (galleryItem.isQuadruple()) {
                    return true;
                }
            }

            return false;
        }
    }

    private ArrayList<Gallery> galleries = new ArrayList<>();
    private ArrayList<GalleryWrap> galleryWraps = new ArrayList<>();
    /**
     * Rows still short of three items, kept across calls so that the next batch fills them first.
     */
    private ArrayList<GalleryWrap> restGalleryWraps = new ArrayList<>();

    /**
     * Seq and order date of the last gallery in the most recent non-empty batch.
     */
    private int lastGallerySeq;
    private String lastOrderDate;

    public GalleryWrapper() {
    }

    public ArrayList<Gallery> getGalleries() {
        return galleries;
    }

    public ArrayList<GalleryWrapper.GalleryWrap> getGalleryWraps() {
        return galleryWraps;
    }

    public int getLastGallerySeq() {
        return lastGallerySeq;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    /**
     * 서버에서 내려온 데이터를 galleries에 붙이고
     * 붙인 데이터를 galleryWraps로 묶어준다.
     * 4x 아이템이 여러 개 연속으로 올 수 있으므로 이를 감안해서 wrapping 해준다.
     * @param galleries 서버에서 내려온 데이터
     */
    public void wrap(ArrayList<Gallery> galleries) {
        // A null or empty batch changes nothing, including the last seq and order date.
        if (!NullInfo.isNull(galleries) && galleries.size() > 0) {
            for (int i = 0; i < galleries.size(); i++) {
                // Positions continue from the items already held; for example, 6 stored items and
                // a batch of 3 give positions 6, 7 and 8.
                galleries.get(i).setPosition(this.galleries.size() + i);
            }

            this.galleries.addAll(galleries);
            // Taken from the batch before it is trimmed below, so it reflects the server's last
            // item.
            lastGallerySeq = galleries.get(galleries.size() - 1).getSeq();
            lastOrderDate = galleries.get(galleries.size() - 1).getOrderDate();

            ArrayList<GalleryWrap> remove = new ArrayList<>();

            for (GalleryWrap galleryWrap : restGalleryWraps) {
                // 이전 데이터중 3개가 차지 않아 이어 붙일 수 있는 wrap이 있을 경우 우선 붙인다.
                if (galleryWrap.size() >= GalleryWrap.GALLERY_WRAP_MAX) {
                    remove.add(galleryWrap);
                } else {
                    ArrayList<Gallery> addedGalleries = new ArrayList<>();

                    // Only regular items top up old rows; 4x items stay in the batch for the new
                    // rows built below.
                    for (Gallery gallery : galleries) {
                        if (!gallery.isQuadruple()) {
                            galleryWrap.add(GalleryItem.GalleryItemType.NONE, gallery);
                            addedGalleries.add(gallery);
                        }

                        if (galleryWrap.size() >= GalleryWrap.GALLERY_WRAP_MAX) {
                            remove.add(galleryWrap);
                            break;
                        }
                    }

                    // Removes the placed items from the caller's list; this.galleries already
                    // holds the full batch, so only the row building below is affected.
                    galleries.removeAll(addedGalleries);
                }
            }

            // Removal is done after the loop because restGalleryWraps is being iterated inside it.
            restGalleryWraps.removeAll(remove);

            // 4x items that met a row already holding one, waiting for the next empty row.
            ArrayList<Gallery> quadrupleWraps = new ArrayList<>();

            GalleryWrap galleryWrap = new GalleryWrap();
            galleryWraps.add(galleryWrap);
            restGalleryWraps.add(galleryWrap);

            for (int i = 0; i < galleries.size(); i++) {
                Gallery gallery = galleries.get(i);

                // A deferred 4x item takes the first slot of the next fresh row, so it lands as
                // LEFT. Example: the batch [Q1, Q2, a, b, c] gives the rows [Q1, a, b] and [Q2,
                // c], both LEFT, and the second row stays in restGalleryWraps.
                if (galleryWrap.size() == 0 && quadrupleWraps.size() > 0) {
                    Gallery quadrupleGallery = quadrupleWraps.get(0);
                    quadrupleWraps.remove(0);

                    galleryWrap.add(GalleryItem.GalleryItemType.QUADRUPLE, quadrupleGallery);
                }

                if (galleryWrap.isExistQuardruple()) {
                    if (gallery.isQuadruple()) {
                        quadrupleWraps.add(gallery);
                    } else {
                        galleryWrap.add(GalleryItem.GalleryItemType.NONE, gallery);
                    }
                } else {
                    if (gallery.isQuadruple()) {
                        galleryWrap.add(GalleryItem.GalleryItemType.QUADRUPLE, gallery);
                    } else {
                        galleryWrap.add(GalleryItem.GalleryItemType.NONE, gallery);
                    }
                }

                // A full row leaves restGalleryWraps, and a new row opens only if items remain, so
                // the batch's last row may stay short and open.
                if (galleryWrap.size() >= GalleryWrap.GALLERY_WRAP_MAX) {
                    restGalleryWraps.remove(galleryWrap);

                    // 남은 아이템이 있을 때만 새 wrap을 만든다.
                    if (i < galleries.size() - 1) {
                        galleryWrap = new GalleryWrap();
                        galleryWraps.add(galleryWrap);
                        restGalleryWraps.add(galleryWrap);
                    }
                }
            }

            // 4x items still deferred when the batch ends each get a row of their own, left open
            // for later batches to fill.
            for (Gallery gallery : quadrupleWraps) {
                galleryWrap = new GalleryWrap();
                galleryWrap.add(GalleryItem.GalleryItemType.QUADRUPLE, gallery);
                galleryWraps.add(galleryWrap);
                restGalleryWraps.add(galleryWrap);
            }

            // Every row, including those from earlier batches, is retyped so its type matches its
            // current items.
            for (GalleryWrap wrap : galleryWraps) {
                wrap.initType();
            }
        }
    }
}
