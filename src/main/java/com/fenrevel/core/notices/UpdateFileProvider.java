package com.fenrevel.core.notices;

import androidx.core.content.FileProvider;

/**
 * Declares no members of its own, so all behaviour comes from FileProvider.
 */
public final class UpdateFileProvider extends FileProvider {
}
