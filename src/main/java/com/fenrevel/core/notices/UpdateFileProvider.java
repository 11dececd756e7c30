package com.fenrevel.core.notices;

import unnamed.ma1;

/**
 * Declares no members of its own, so all behaviour comes from ma1.
 */
public final class UpdateFileProvider extends ma1 {
}
