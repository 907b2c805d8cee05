package app.provider

enum class ProviderKind { OPENAI, OPENROUTER, ANTHROPIC, DEEPSEEK }
