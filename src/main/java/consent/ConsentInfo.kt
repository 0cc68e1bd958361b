package consent

import com.google.android.ump.FormError

/** What a consent request reports: null, or the consent SDK's error. */
typealias ConsentInfo = FormError
