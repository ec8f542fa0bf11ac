Placeholder mod file: downtown_skins
