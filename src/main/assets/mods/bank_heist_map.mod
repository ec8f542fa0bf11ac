Placeholder mod file: bank_heist_map
