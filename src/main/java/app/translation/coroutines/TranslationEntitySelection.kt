package app.translation.coroutines

import app.data.translation.TranslationEntity

/**
 * Equality also compares isSelected, so flipping the selection makes an item unequal to its old
 * value even when the translation is the same.
 */
data class TranslationEntitySelection(val translation: TranslationEntity, val isSelected: Boolean) {

    // Compares the translation field by field together with the selection flag
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is TranslationEntitySelection) return false
        // Equal values always share an id, so hashing on the id alone stays consistent with this
        // equality.
        return translation.id == other.translation.id &&
            isSelected == other.isSelected &&
            translation.chatId == other.translation.chatId &&
            translation.sourceMessage == other.translation.sourceMessage &&
            translation.targetMessage == other.translation.targetMessage &&
            translation.sourceLanguageCode == other.translation.sourceLanguageCode &&
            translation.targetLanguageCode == other.translation.targetLanguageCode &&
            translation.createdAt == other.translation.createdAt
    }

    // Only the translation id takes part in the hash
    override fun hashCode(): Int = translation.id.hashCode() * 31
}
