/*
 * AsyncTask that TabWebChromeClient.onShowFileChooser starts. Its background step returns null and
 * it overrides no other step.
 */
package com.qihoo360.browser;

import android.os.AsyncTask;

class FileChooserTask extends AsyncTask<Void, Void, String[]> {
            final TabWebChromeClient owner;

            FileChooserTask(TabWebChromeClient owner) {
                this.owner = owner;
            }

            @Override
            public String[] doInBackground(Void... outParams) {
                return null;
            }
        }
