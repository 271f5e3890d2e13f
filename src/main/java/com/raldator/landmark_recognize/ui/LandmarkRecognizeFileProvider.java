/*
 * Subclass of FileProvider with no members of its own.
 */
package com.raldator.landmark_recognize.ui;

import androidx.core.content.FileProvider;

public class LandmarkRecognizeFileProvider extends FileProvider {
}
